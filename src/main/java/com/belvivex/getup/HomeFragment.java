/*
 * Builds the home tab: a web view showing a slider section copied out of the portal's front page,
 * and a list of top links scraped from that same page. onActivityCreated wires the views and
 * starts two background threads. GetListItems fills the shared dictionary (title to href) and
 * orderList, then calls threadEndCallBack, which reaches FillList to bind the list on the UI
 * thread. MySite rebuilds a page from the fetched HTML and loads it into the web view. Taps on
 * chosen web links and on list rows push a TitleFragment or ArticleFragment onto the home tab.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class HomeFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreateView and onActivityCreated; the cast means the
	 * host must be a MainActivity.
	 */
	MainActivity mActivity;
	
	ExpandableWebView mainWebView;
	ThreadEndCallBack threadEndCallBack;
	ListView listview;
	ArrayAdapter<String> adapter;
	String newPage;
	
	/**
	 * Maps each scraped link title to its href, and list row clicks resolve their URL here, so a
	 * title seen twice keeps only its last href.
	 */
	Map<String, String>dictionary = new HashMap<String, String>();  
	ArrayList<String> list;
	/**
	 * Row titles in page order; the adapter built in FillList shows this same list, and
	 * GetListItems clears and refills it.
	 */
	final ArrayList<String> orderList = new ArrayList<String>();
	/**
	 * Page fetched by both background threads and used as the base for the rebuilt web page.
	 */
	static final String url = "http://www.portal.example/";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment		
		LinearLayout wrapper = new LinearLayout(getActivity());
		inflater.inflate(R.layout.tab_fragment_home, wrapper, true);
		mActivity.setTitle("");
		
		return wrapper;
	 }
	
	@Override
	public void onAttach(Activity activity) {
	    super.onAttach(activity);
	    mActivity =  (MainActivity) activity;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Init Web View
		mainWebView = (ExpandableWebView) mActivity.findViewById(R.id.webView);		
		// Script is enabled, and initial scale 1 with overview mode and a wide viewport makes the
		// rebuilt page start zoomed out to fit its width.
		WebSettings webSettings = mainWebView.getSettings();
	    webSettings.setJavaScriptEnabled(true);
	    mainWebView.setInitialScale(1);
		webSettings.setLoadWithOverviewMode(true);
	    webSettings.setUseWideViewPort(true);
	    mainWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    mainWebView.setScrollbarFadingEnabled(false);
	    mainWebView.setHorizontalScrollBarEnabled(false);
	    mainWebView.setVerticalScrollBarEnabled(false);
		
	    // Every navigation is intercepted and returns true, so the web view never loads a link
	    // itself: one category URL opens a TitleFragment, URLs starting with the article page open
	    // an ArticleFragment, and any other link is ignored.
	    mainWebView.setWebViewClient(new WebViewClient() {  
	    @Override  
	        public boolean shouldOverrideUrlLoading(WebView view, String url)  
	        {  
	    		if (url.equals("http://www.portal.example/category.asp?catId=274"))
	    		{
	    			TitleFragment tf = new TitleFragment();
	    			tf.titleUrl = url;
	    			mActivity.pushFragment(Constants.TAB_HOME, tf);
	    		}
	    		
	    		else if (url.startsWith("http://www.portal.example/article.asp"))
	    		{
	    			ArticleFragment af = new ArticleFragment();
	    			af.articleUrl = url;
	    			mActivity.pushFragment(Constants.TAB_HOME, af);
	    		}
	    		
	    		return true;  
	        }  
	    });  
	    
	    // Block scrolling of the web view by swallowing move events
	    mainWebView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	// Only drag moves are consumed; down and up events return false, so taps still
            	// reach links and trigger the URL handling above.
            	if ( event.getAction() == MotionEvent.ACTION_MOVE) {
            		return true;
                }
            	return false;
            }
        });
		
        listview = (ListView) mActivity.findViewById(R.id.listViewMain);
        // Called from the GetListItems worker thread, which is why FillList posts its work to the
        // UI thread.
        threadEndCallBack = new ThreadEndCallBack() {
			
			@Override
			public void ThreadCallBack(Map<String, String> s) {
				FillList(s);				
			}
		};
		
		// When Select Row
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) 
			{
				// The row text is the key into dictionary; every title added to orderList was also
				// put there with its href or fixed link.
				String item = (String) parent.getItemAtPosition(position);					
				TitleFragment tf = new TitleFragment();
				tf.titleUrl = dictionary.get(item);
				mActivity.pushFragment(Constants.TAB_HOME, tf);
			}
		}); 
		
		// Init left button
		Button logoBtn = (Button) mActivity.findViewById(R.id.btn_left);
		logoBtn.setOnClickListener(mActivity.leftButtonListener);
		logoBtn.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_menu), null, null, null);

		// Both calls return at once; the two fetches run on separate threads and can finish in
		// either order.
		GetListItems(url);
		MySite(url);
			
		// Init right button
		logoBtn = (Button) mActivity.findViewById(R.id.btn_right);
		logoBtn.setOnClickListener(mActivity.rightButtonListener);		
		
		// Init Title
		mActivity.setTitle("");
	}
	
	void FillList(Map<String, String> dic)
	{
		// Views may only be touched on the UI thread, and this method is reached from a worker
		// thread.
		mActivity.runOnUiThread(new Runnable() { // UI code goes here
			@Override
			public void run() {
				
				// When absent, the fixed Hebrew entry is appended after the scraped titles and
				// mapped to its own category page; the check prevents a second copy on a refill.
				if (!orderList.contains("מאמרים")) {
                    orderList.add("מאמרים");
                    dictionary.put("מאמרים", "http://www.portal.example/category.asp?catId=217");
                }
				
				// ArrayAdapter wraps orderList itself rather than a copy, so the rows are exactly
				// that shared list.
				adapter = new ArrayAdapter<String>(mActivity, R.layout.main_list_row, R.id.list_content, orderList);		        
		        listview.setAdapter(adapter);
			}
		});
	}
	
	private void GetListItems(final String mUrl) {
		new Thread(new Runnable() {
	    	
	       @Override
	       public void run() {
	          try {
	        	 // Cleared before the fetch so a rerun does not append duplicate rows; dictionary
	        	 // is not cleared, so earlier entries remain.
	        	 orderList.clear();
	             Document doc = Jsoup.connect(mUrl).get();
	             
	             // Only anchors inside div.toplink-box elements become rows: the anchor text is
	             // the title and the raw href attribute is the target.
	             Elements links = doc.select("div.toplink-box");
	             links = links.select("a");
	             for (Element e : links)
	             {
	            	String link = e.attr("href"); 
	            	String title = e.text();
	            	
	            	dictionary.put(title, link);
	            	orderList.add(title);
	             }
	
	             // Reached only after a successful fetch; on failure the exceptions below are
	             // swallowed and the list is never bound.
	             threadEndCallBack.ThreadCallBack(dictionary);
	          } catch (ClientProtocolException e) {
	          } catch (IOException e) {
	          }
	       }
	   }).start();
	}
	
	public void MySite(final String mUrl) {
		new Thread(new Runnable() {
    	
        @Override
        public void run() {
           try {
               Document doc = Jsoup.connect(mUrl).get();
               Element head = doc.head();
               // The slider's inner HTML is read later, after the div.clr removal below, so any of
               // those elements inside it are gone from the copied markup.
               Elements newsRawTag = doc.select("div#sliderteam");
               Elements divs = doc.select("div.clr");
               for (Element element: divs) 
            	   element.remove();
               
            // Closes the head that HEADER opened and opens the body, so the order HEADER, original
            // head markup, CSS, BODY_START matters.
            final String CSS =
            		  "<style type=\"text/css\">"
            		+ "body{position:relative;} #prevteam{top:75px;left:10px;}#nextteam{top:75px;left:448px;}#prevteam a,#nextteam a{top:auto;left:auto;}.slidenum{top: 152px;left:84px;}.slide-blackhed{left:auto;top:auto;right:auto;bottom:auto} .mid-leftslide{margin:0 0 0 0 ;} </style></head><body>";
            		         
            final String HEADER = 
            				"<html>" +
		            		"<head>" +
		            		"<meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; maximum-scale=1.0; user-scalable=0;\" />";
            
            final String BODY_START = 
            				"<div class=\"mid-leftslide\">" +
            			    "<div id=\"sliderteam\" >";
            final String BODY_STOP = "</div></body></html>";
               
               // Assembles a standalone page: viewport header, the site's own head content, the
               // style overrides, then the slider markup wrapped in the mid-leftslide and
               // sliderteam divs that those styles target.
               newPage = HEADER
            		     +  head.html()
            		     + CSS 
                         + BODY_START 
                         +  newsRawTag.html()
                         + BODY_STOP;
               
               // newPage is written on this worker thread and read inside the posted runnable on
               // the UI thread.
               mActivity.runOnUiThread(new Runnable() {
       			@Override
     			public void run() {
     				// Using the site root as base URL lets relative scripts, styles and images
     				// from the copied head and slider resolve against the portal.
     				mainWebView.loadDataWithBaseURL("http://www.portal.example/", newPage, "text/html", "UTF-8", null); 		            	    
     			}
     		});
               
           } catch (ClientProtocolException e) {
           } catch (IOException e) {
        	   // ClientProtocolException extends IOException, so it has to be caught first; it is
        	   // dropped silently, while other I/O failures are logged.
        	   Log.e("DEV", "Exception!", e);
        	   e.printStackTrace();
           }
       }
	}).start();
	}
}
