/*
 * Sets up the view once, from each constructor, through init. A progress bar child is added, the
 * page settings are set, and two clients are attached. The chrome client shows the bar and sets
 * its value while progress is below 100. The page-finished callback and a progress of 100 hide it
 * again.
 */
package com.norbetro.print.view.webview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.norbetro.print.view.YDHorizontalProgressBarWithNumber;

/**
 * X5 WebView for article pages: JavaScript and DOM storage on, links open in place, and a thin
 * progress line along the top edge while a page loads.
 */
public class YDProgressWebView extends WebView {
    private YDHorizontalProgressBarWithNumber mProgressBar;

    public YDProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public YDProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new YDHorizontalProgressBarWithNumber(context, null);
        // Full width, 10 px tall, at position 0,0 within the web view.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0));
        mProgressBar.setReachedBarColor(Color.parseColor("#1E90FF"));
        // An unreached colour of 0 is fully transparent, so only the loaded part of the line is
        // drawn.
        mProgressBar.setUnReachedBarColor(0);
        // No percentage text is drawn on the bar.
        mProgressBar.setIfDrawText(false);
        addView(mProgressBar);

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same view; returning true reports the navigation as
                // handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is also hidden here in case a load finishes without reporting progress
                // 100.
                mProgressBar.setVisibility(GONE);
                super.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; any value below 100 makes the bar visible again, so
                // each new load shows it.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(GONE);
                } else {
                    mProgressBar.setVisibility(VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
