/*
 * Fragment that shows one of two bundled HTML pages in a WebView, picked by openTerm, and sets the
 * activity title to match. onCreateView settles openTerm and the title; onActivityCreated then
 * configures the WebView, loads the page and wires the two header buttons, all looked up through
 * the host activity. The tab bar is hidden while this fragment is shown and made visible again in
 * onDestroyView.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TabHost;

public class TermsAndInstructions extends Fragment {
    WebView localWeb;
    TabHost tabHost;
    MainActivity mActivity;

    /**
     * Must be set before the view is created: it is unboxed in onCreateView and onActivityCreated,
     * so null throws. A fragment the system recreates takes it back from its saved state. true
     * shows the terms, false the manual.
     */
    public Boolean openTerm;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is unchecked, so a host that is not a MainActivity throws ClassCastException
        // here; the reference is kept for every later lookup.
        mActivity=(MainActivity)activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.webview, container, false);
        if (savedInstanceState != null)
            openTerm = savedInstanceState.getBoolean("openTerm");
        String title;
        if(openTerm) {
            title=getString(R.string.terms);

        }else{
            title=getString(R.string.user_manual);

        }
        mActivity.setTitle(title);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Looked up through the activity rather than rootView, so these ids must resolve in the
        // activity's hierarchy by this point.
        localWeb = (WebView)mActivity.findViewById(R.id.webview);
        tabHost = (TabHost) mActivity.findViewById(android.R.id.tabhost);
        tabHost.getTabWidget().setVisibility(View.GONE);

        WebSettings webSettings = localWeb.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Starting at the smallest scale, together with overview mode and a wide viewport, lays
        // the page out zoomed out to fit the screen width.
        localWeb.setInitialScale(1);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        localWeb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        localWeb.setScrollbarFadingEnabled(false);

        if(openTerm) {
            localWeb.loadUrl("file:///android_asset/termsOfUse.html");

        }else{
            localWeb.loadUrl("file:///android_asset/instructions.html");

        }

        Button btn_left = (Button) mActivity.findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mActivity.onBackPressed();
            }
        });
        Drawable mLeftIcon =getResources().getDrawable(R.drawable.red_arrow);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(mLeftIcon, null, null, null);

        Button logoBtn = (Button) mActivity.findViewById(R.id.btn_right);
        Drawable mRightIcon =getResources().getDrawable(R.drawable.logo);
        logoBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, mRightIcon, null);
        logoBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mActivity.onBackPressed();
                // Unlike the left button, this one also moves the host to tab index 3 after going
                // back.
                mActivity.setCurrentTab(3);
            }
        });
        // Clears the label so only the logo icon shows.
        logoBtn.setText(null);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Unboxes openTerm, so it must still be set here; onCreateView reads this key back.
        outState.putBoolean("openTerm", openTerm);
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Undoes the hiding done in onActivityCreated; tabHost is assigned only there, so this
        // depends on that call having run.
        tabHost.getTabWidget().setVisibility(View.VISIBLE);


    }

}
