package com.belvivex.getup;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The home tab's web view (R.id.webView in tab_fragment_home).
 */
public class ExpandableWebView extends WebView {

	public ExpandableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
