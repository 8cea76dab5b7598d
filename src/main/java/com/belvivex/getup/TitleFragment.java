/*
 * Shows a site page in a WebView by rebuilding it from a fetched copy. MySite downloads the page
 * with Jsoup on a worker thread and keeps the head and the div.inn-midright content. It stores the
 * result in title and newPage, then calls callBack, which loads newPage into the WebView and sets
 * the activity title on the UI thread. Taps on category or video links repeat that fetch into the
 * same view; any other link opens an ArticleFragment on the home tab. titleUrl must be set before
 * onActivityCreated runs.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import java.io.IOException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class TitleFragment extends Fragment {
	
	public String titleUrl;
	WebView titleWebView;
	ThreadEndCallBack callBack;
	String title;
	MainActivity mActivity;
	String newPage;
	
	@Override
	  public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    // The cast requires the host to be MainActivity; any other activity throws
	    // ClassCastException here.
	    mActivity = (MainActivity)activity;
	  }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_title, container,
				false);
		return rootView;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);


		titleWebView = (WebView) mActivity.findViewById(R.id.webview_title);
		
		WebSettings webSettings = titleWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		titleWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		titleWebView.setScrollbarFadingEnabled(false);
		titleWebView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// category and video pages are reloaded here, anything else opens as an article
				if (url
						.startsWith("http://www.getup.co.il/category.asp?catId=")
						|| url.startsWith("http://www.getup.co.il/getup_video.asp")) {
					MySite(url);
				} else {
					ArticleFragment articleFragment = new ArticleFragment();
					articleFragment.articleUrl = url;
					mActivity.pushFragment(Constants.TAB_HOME, articleFragment);

				}

				// Returning true on both branches stops the WebView from navigating to the URL
				// itself.
				return true;
			}
		});
		
		final Button back = (Button) mActivity.findViewById(R.id.btn_left);

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mActivity.onBackPressed();
			}
		});
		back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.red_arrow), null,
				null, null);
		
		// Ignores its map argument and reads title and newPage, which the worker thread writes
		// just before calling it; the WebView and the title are changed only inside runOnUiThread.
		callBack = new ThreadEndCallBack() {
			
			@Override
			public void ThreadCallBack(Map<String, String> s) {
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The base URL lets relative links and resources in the copied head
						// resolve against the site.
						titleWebView.loadDataWithBaseURL(
								"http://www.getup.co.il/",
								newPage, "text/html",
								"UTF-8", null);
						mActivity.setTitle(title);
						
					}
					
				});
				
			}
		};
		// Must come after callBack is assigned, since the worker thread calls it when the fetch
		// succeeds.
		MySite(titleUrl);
	}
	
	/**
	 * Network I/O runs on a new thread because it is not allowed on the main thread. Results go
	 * through the title and newPage fields, then callBack. On IOException the callback is not
	 * called, the view keeps its previous content and NoInternetAlert shows.
	 */
	public void MySite(final String mUrl) {

		new Thread(new Runnable() {
			public void run() {

				Document doc;
				try {
					doc = Jsoup.connect(mUrl).get();
					title = doc.title();
					Element content = doc.head();

					Elements NewsHeadline = doc.select("div.inn-midright");

					newPage = String
							.format("<html><head>%s <meta charset=\"utf-8\"></head><body >%s</body></html>",
									content.html(), NewsHeadline.html());

					callBack.ThreadCallBack(null);
					
				} catch (ClientProtocolException ex) {

				} catch (IOException ex) {
					mActivity.runOnUiThread(new NoInternetAlert(TitleFragment.this));
				}

			}
		}).start();
	}



}
