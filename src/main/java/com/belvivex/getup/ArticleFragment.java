/*
 * Shows articles from a news site in a WebView inside a fragment. A clicked link on the site is
 * not loaded directly: MySite downloads it with Jsoup on a background thread, keeps the page head
 * plus the div.inn-midright content, and stores the rebuilt HTML and title in shared fields. The
 * ThreadEndCallBack then loads that HTML on the UI thread. The contact page switches tabs and
 * other links open outside the app. The chrome client and the back button share the
 * webviewCustomView fields that track a full-screen custom view, and onResume fetches articleUrl
 * again.
 */
package com.belvivex.getup;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ArticleFragment extends Fragment{

    MainActivity mActivity;
    WebView articleWebView;
    Button back;
    String title;
    WebView tempWebview;
    View webviewCustomView;
    WebChromeClient.CustomViewCallback webviewCustomViewCallback;
    public String articleUrl;
    ThreadEndCallBack callBack;

    /**
     * Written by MySite's worker thread before the callback fires, then read by the callback's
     * UI-thread Runnable.
     */
    String newPage;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        mActivity=(MainActivity) activity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_article, container, false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Found through the activity rather than rootView; this works because onActivityCreated
        // runs after onCreateView has put the layout in place.
        articleWebView = (WebView)mActivity.findViewById(R.id.webview_article);
        WebChromeClient webClient = new WebChromeClient(){

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean     isUserGesture, final Message resultMsg) {

                // Dialog windows go to the default handling. For other windows a throwaway WebView
                // is handed to the page through the WebViewTransport, and sendToTarget completes
                // that handoff.
                if (isDialog) {
                    return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
                } else {
                    tempWebview = new WebView(view.getContext());
                    WebSettings settings = articleWebView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setSupportMultipleWindows(true);
                    WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                    transport.setWebView(tempWebview);
                    resultMsg.sendToTarget();

                    // redirect the new window's first load into the original view
                    tempWebview.setWebViewClient( new WebViewClient(){

                        @Override
                        public void onPageStarted(WebView otherView, String url, Bitmap favicon) {
                            // view is the WebView that asked for the new window, so the URL the
                            // popup tried to open loads there, and the throwaway view is stopped
                            // and dropped.
                            view.loadUrl(url);
                            otherView.stopLoading();
                            tempWebview = null;
                        }
                    });

                    return true;
                }
            }


            @Override
            public void onProgressChanged(WebView view, int progress) {
                // WebView reports 0 to 100 and Activity.setProgress expects 0 to 10000, so 45
                // becomes 4500.
                mActivity.setProgress(progress * 100);
            }



            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                // Only one custom view is shown at a time; a second request is refused at once
                // through its own callback.
                if (webviewCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                webviewCustomView = view;
                webviewCustomViewCallback = callback;
                webviewCustomView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
                webviewCustomView.setBackgroundResource(android.R.color.black);

                // The WebView is hidden with INVISIBLE rather than removed, and the custom view is
                // added to the same parent on top of it.
                articleWebView.setVisibility(View.INVISIBLE);
                ((ViewGroup) articleWebView.getParent()).addView(webviewCustomView);
            }



            @Override
            public void onHideCustomView() {
                // Undoes onShowCustomView: removes the custom view, tells the page through the
                // stored callback, and shows the WebView again.
                if (webviewCustomView != null) {
                    webviewCustomView.setVisibility(View.GONE);
                    ((ViewGroup) webviewCustomView.getParent()).removeView(webviewCustomView);
                    webviewCustomView = null;
                    webviewCustomViewCallback.onCustomViewHidden();
                    articleWebView.setVisibility(View.VISIBLE);
                }
            }
        };

        articleWebView.setWebChromeClient(webClient);
        articleWebView.getSettings().setJavaScriptEnabled(true);
        articleWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        articleWebView.getSettings().setSupportMultipleWindows(false);
        articleWebView.getSettings().setSupportZoom(false);
        articleWebView.setVerticalScrollBarEnabled(false);
        articleWebView.setHorizontalScrollBarEnabled(false);
        articleWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        articleWebView.setScrollbarFadingEnabled(false);
        
        articleWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never loads a clicked URL itself: the exact
                // contact URL switches to tab 0, other site URLs are scraped through MySite, and
                // anything else goes to an ACTION_VIEW intent, which throws
                // ActivityNotFoundException when no app handles it.
                if (url.equals("http://www.news-site.example/contactus.asp")){
                    mActivity.setCurrentTab(0);
                }
                else if (url.startsWith("http://www.news-site.example/")){
                    articleUrl = url;
                    MySite(url);
                }
                else  {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(viewIntent);
                }

                return true;
            }
        });

        back = (Button)mActivity.findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a custom view is showing, back closes it the same way onHideCustomView
                // does, after calling WebView's onPause and onResume by name through reflection;
                // any lookup or invocation failure is ignored and the view is still closed.
                // Otherwise back goes to the activity.
                if (webviewCustomView != null) {
                    
                    try {
                        Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null)
                                .invoke(articleWebView, (Object[]) null);
                        Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null)
                                .invoke(articleWebView, (Object[]) null);
                    } catch(ClassNotFoundException cnfe) {
                        
                    } catch(NoSuchMethodException nsme) {
                        
                    } catch(InvocationTargetException ite) {
                        
                    } catch (IllegalAccessException iae) {
                        
                    }

                    webviewCustomView.setVisibility(View.GONE);
                    ((ViewGroup) webviewCustomView.getParent()).removeView(webviewCustomView);
                    webviewCustomView = null;
                    webviewCustomViewCallback.onCustomViewHidden();
                    articleWebView.setVisibility(View.VISIBLE);
                }else {
                    mActivity.onBackPressed();
                }
            }
        });
        back.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.red_arrow), null, null, null);


        // The map argument is ignored; MySite passes null. The callback fires on the worker
        // thread, so the WebView and title updates are posted to the UI thread, and the site base
        // URL lets relative links in the scraped head resolve.
        callBack = new ThreadEndCallBack() {

            @Override
            public void ThreadCallBack(Map<String, String> s) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        articleWebView.loadDataWithBaseURL("http://www.news-site.example/", newPage, "text/html", "charset=UTF-8", null);
                        mActivity.setTitle(title);
                    }
                });
            }
        };
    }



    /**
     * Each call starts a new thread with no cancellation. An IOException is swallowed, so a failed
     * fetch leaves the current page in place and the callback never runs. callBack is set in
     * onActivityCreated, which must run before this is called.
     */
    public void MySite(final String mUrl){

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Document doc = Jsoup.connect(mUrl).get();
                    title = doc.title();
                    Element head = doc.head();
                    Elements newsRawTag = doc.select("div.inn-midright");
                    // The scraped head comes first, then a UTF-8 meta tag, then a right-to-left
                    // body holding the inner HTML of every matching div; with no match the body is
                    // empty.
                    newPage = String.format("<html><head>%s <meta charset=\"utf-8\"></head><body dir=\"rtl\">%s</body></html>",
                            head.html(),newsRawTag.html());
                    
                    callBack.ThreadCallBack(null);
                } catch (ClientProtocolException e1) {
                    
                } catch (IOException e1) {
                    
                }

            }
        }).start();

    }


    @Override
    public void onPause() {

        // Blanks the view when paused; onResume rebuilds the page by fetching articleUrl again.
        articleWebView.loadUrl("about:blank");
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // articleUrl is set when a site link is clicked in shouldOverrideUrlLoading, or from
        // outside since the field is public.
        MySite(articleUrl);
    }

}
