/*
 * A Tencent X5 WebView that lays a thin progress bar over the page and sends payment and app deep
 * links to outside apps. Every constructor calls initView, which sets up the web settings, adds
 * the bar and then installs the two inner clients. The chrome client shows or hides the bar and
 * updates its progress, and the view client hides it when a page finishes. Both clients pass
 * events on to the optional listener.
 */
package com.norbetro.print.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.norbetro.print.utils.ColorUtil;

import java.util.Map;

public class ProgressWebView extends WebView {

    private Context mContext;
    private onWebViewListener mListener;
    YDHorizontalProgressBarWithNumber progressbar;
    /**
     * URLs containing this string are opened with an outside app instead of being loaded here.
     */
    private final String NEW_APP_PACKAGE = "com.think.printer";

    private void initView(Context context) {
        mContext = context;
        // 设置支持js
        getSettings().setJavaScriptEnabled(true);
        // 设置进度条
        progressbar = new YDHorizontalProgressBarWithNumber(context, null);
        // The bar spans the full width, is 10 px tall and sits at the top-left over the content.
        // AbsoluteLayout params are used because the WebView positions its children absolutely.
        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0, 0);
        progressbar.setLayoutParams(lp);
        progressbar.setReachedBarColor(ColorUtil.YD_COLOR_BLUE);
        progressbar.setIfDrawText(false);
        // A transparent unreached part means only the filled progress is visible.
        progressbar.setUnReachedBarColor(0); //0为透明
        addView(progressbar);
        // 其他
        getSettings().setUseWideViewPort(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 自适应屏幕
        getSettings().setLoadWithOverviewMode(true);
        //支持缩放
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);// 缩放开关
        getSettings().setDisplayZoomControls(false);   // 隐藏缩放控件
        getSettings().setDomStorageEnabled(true); // 设置可以使用localStorage -- websql的
        getSettings().setDatabaseEnabled(true); // 应用可以有数据库
        getSettings().setAllowFileAccess(true); // 可以读取文件
        getSettings().setBuiltInZoomControls(true); // 设置支持缩放
        /**
         * 支持缓存
         * LOAD_CACHE_ELSE_NETWORK：只要本地有就去拿本地的。
         LOAD_CACHE_ONLY：不访问网络，只读取本地缓存数据
         LOAD_DEFAULT：根据cache-control来决定从网络上获取资源，还是从本地获取缓存。
         LOAD_NO_CACHE：不使用缓存，只从网络获取数据
         */
        getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // This sets cookie acceptance on the shared CookieManager singleton, so it affects every
        // X5 view in the process.
        CookieManager.getInstance().setAcceptCookie(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setGeolocationEnabled(true);
        // 加入回调
        setWebChromeClient(new WVChromeClient());
        // The clients are installed last because both of them use progressbar, which must already
        // exist.
        setWebViewClient(new WVClient());
    }

    public ProgressWebView(Context context) {
        super(context);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, javaScriptInterfaces, privateBrowsing);
        initView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initView(context);
    }


    /**
     * The listener is optional, and while it is null the progress and finish events are simply not
     * forwarded.
     */
    public void setOnWebViewListener(onWebViewListener listener) {
        mListener = listener;
    }

    public interface onWebViewListener {
        void onProgressChange(WebView webView, int newProgress);

        void onPageFinish(WebView webView);
    }

    private class WVClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // ------- 支付宝跳转
            if (url.contains("alipays://platformapi")) {
                // Alipay links are handed to the system with ACTION_VIEW. If no app can handle
                // them, the exception is only logged and the page stays as it is.
                try {
                    Intent intent;
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 应用未安装，无法吊起。
                    e.printStackTrace();
                }
            }
            else if (url.startsWith("weixin")) {
                // Any URL beginning with "weixin" is handled the same way.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 未安装手机微信
                    e.printStackTrace();
                }
            } else if (url.contains(NEW_APP_PACKAGE)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            else {
                // Every other URL loads in this same view. Returning true tells the engine that
                // loading is handled here.
                view.loadUrl(url);
            }
            return true;
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }
        /**
         * Hides the bar and notifies the listener before the superclass runs.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            progressbar.setVisibility(GONE);
            if (mListener != null) {
                mListener.onPageFinish(view);
            }
            super.onPageFinished(view, url);
        }
    }
    private class WVChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. A lower value shows the bar again if an earlier page hid it,
            // then updates it.
            if (newProgress == 100) {
                progressbar.setVisibility(GONE);
            } else {
                if (progressbar.getVisibility() == GONE)
                    progressbar.setVisibility(VISIBLE);
                progressbar.setProgress(newProgress);
            }
            if (mListener != null) {
                mListener.onProgressChange(view, newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }
}
