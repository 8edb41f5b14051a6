package com.galdatec.lentapp.control;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Loads an HTML page into a WebView; constructing it does the work.
 */
public class LoadHTMLData {

    private String TAG = LoadHTMLData.class.getSimpleName();
    private Activity mActivity;

    public LoadHTMLData(Activity mActivity, WebView mWebView, String html) {
        this.mActivity = mActivity;
        mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
