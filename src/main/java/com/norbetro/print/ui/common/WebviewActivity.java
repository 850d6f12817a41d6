/*
 * Shows an arbitrary web page in a progress web view, with an optional share action in the title
 * bar. handleIntent copies the page URL, title, share flag and share fields from the intent.
 * onCreate binds the views, appends the banner parameters to the URL and loads it through loadUrl,
 * which the state layout's reload action also calls. The back key walks web history before
 * closing, and the operation button, labelled for sharing, opens a share dialog with the stored
 * share fields.
 */
package com.norbetro.print.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.ProgressWebView;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;

/**
 * 公共的 WebView 页面
 */
public class WebviewActivity extends BaseActivity {

    /**
     * The key strings match BannerDetailActivity's, but here SHARE_URL is only the share link; the
     * page itself comes from ACTION_URL.
     */
    public static final String IS_SHARE = "is_share";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_IMG_URL = "share_img";
    public static final String SHARE_CONTENT = "share_content";
    public static final String ACTION_TITLE = "title";
    public static final String ACTION_URL = "mUrl";


    @BindView(R.id.wvActivity)
    ProgressWebView mWebView;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;

    private String mUrl;
    private boolean mIsShare = false;
    /**
     * These initial values are replaced in handleIntent, where getStringExtra yields null for any
     * extra the intent lacks.
     */
    private String shareUrl = "";
    private String mShareContent;
    private String mTitle = "";
    private String mShareImg = "";
    private String mShareTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity);
        ButterKnife.bind(this);

        // Registered before the first load so that the no-network view's reload button can retry
        // with the same URL.
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                loadUrl();
            }
        });

        // Decorates the URL read by handleIntent before any load; later reloads reuse the
        // decorated value.
        mUrl = Urls.addBannerParams(mUrl);

        // The share button appears only when the intent set IS_SHARE to true; otherwise it is
        // removed from the layout.
        tvOperation.setVisibility(mIsShare ? View.VISIBLE : View.GONE);
        tvOperation.setText("分享");
        tvTitle.setText(mTitle);
        loadUrl();
    }


    @Override
    protected void handleIntent(Intent intent) {
        mUrl = intent.getStringExtra(ACTION_URL);
        mTitle = intent.getStringExtra(ACTION_TITLE);
        mIsShare = intent.getBooleanExtra(IS_SHARE, false);
        shareUrl = intent.getStringExtra(SHARE_URL);
        mShareContent = intent.getStringExtra(SHARE_CONTENT);
        mShareImg = intent.getStringExtra(SHARE_IMG_URL);
        mShareTitle = intent.getStringExtra(SHARE_TITLE);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Each press goes back one history entry until none remain, then finishes; returning
            // true keeps the base class from handling back again.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            isHandled = true;
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }


    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                UMStatsService.functionStats(this, "screenad_share");
                shareBanner();
                break;

        }

    }


    /**
     * 导入网页
     */
    private void loadUrl() {

        // Offline, the no-network state is shown instead of loading; online, the view switches to
        // the content state and then loads.
        if (NetworkUtils.isConnected() == false) {
            stateLayout.showNoNetwork();
        } else {
            stateLayout.showLoadSuccess();
            mWebView.loadUrl(mUrl);
        }


    }


    /**
     * 分享
     */
    private void shareBanner() {

        // The share fields are passed exactly as received, so missing extras reach the dialog as
        // null.
        UMImage image = new UMImage(this, mShareImg);
        new YDShareDialog(this)
                .setTitle(mShareTitle)
                .setContent(mShareContent)
                .setShareUrl(shareUrl)
                .setImage(image)
                .show();

    }

}
