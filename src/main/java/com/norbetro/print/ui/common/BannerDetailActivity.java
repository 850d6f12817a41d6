/*
 * Shows a banner's web page in a progress web view and can offer a share dialog for it.
 * handleIntent copies the page URL, title, share texts, image and a separate share-button URL from
 * the launching intent into fields. onCreate then appends banner parameters to both URLs, binds
 * the views and loads the page through loadUrl, which the state layout also uses as its reload
 * action. The back key steps back through web history before closing, and the share button hands
 * the share fields to a dialog.
 */
package com.norbetro.print.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
 * Banner 详情页面
 */
public class BannerDetailActivity extends BaseActivity {

    /**
     * Intent extra keys read by handleIntent; QRCodeScanActivity fills them when it opens a
     * non-native ad. SHARE_URL is the page shown in the web view, while SHARE_BTN_URL is the link
     * handed to the share dialog.
     */
    public static final String IS_SHARE = "is_share";
    public static final String SHARE_URL = "share_url";
    public static final String SHARE_TITLE = "share_title";
    public static final String SHARE_IMG = "share_img";
    public static final String SHARE_CONTENT = "share_content";
    public static final String TITLE = "title";
    public static final String SHARE_BTN_URL = "share_btn_url";
    private String btnShareUrl;
    @BindView(R.id.wvActivity)
    ProgressWebView mWebView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;

    private boolean mIsShare;
    private String mShareUrl;
    private String mShareTitle;
    private String mShareImg;
    private String mShareContent;
    private String mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_banner);
        ButterKnife.bind(this);

        // Reads fields that handleIntent must already have filled; nothing in this class calls
        // handleIntent, so that ordering rests on the base class.
        tvTitle.setText(mTitle);
        tvShare.setVisibility(mIsShare ? View.VISIBLE : View.GONE);

        // The page URL gets the banner parameters before the first loadUrl call, so every reload
        // uses the same decorated URL.
        mShareUrl = Urls.addBannerParams(mShareUrl);

        Log.i("Banner url = ", mShareUrl);
        // The share-button URL is decorated only when present; a missing or empty extra is left as
        // is and reaches the share dialog unchanged.
        if (!(btnShareUrl == null) && !TextUtils.isEmpty(btnShareUrl)) {
            btnShareUrl = Urls.addBannerParams(btnShareUrl);
            System.out.print("btnShareUrl2 = "+btnShareUrl);
        }
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                loadUrl();
            }
        });

        loadUrl();

    }

    @Override
    protected void handleIntent(Intent intent) {
        mTitle = intent.getStringExtra(TITLE);
        mIsShare = intent.getBooleanExtra(IS_SHARE, false);
        mShareTitle = intent.getStringExtra(SHARE_TITLE);
        mShareContent = intent.getStringExtra(SHARE_CONTENT);
        mShareUrl = intent.getStringExtra(SHARE_URL);
        mShareImg = intent.getStringExtra(SHARE_IMG);
        btnShareUrl = intent.getStringExtra(SHARE_BTN_URL);
        System.out.print("btnShareUrl1 = " + btnShareUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean isHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back first walks the web view history, so after two in-page links it takes two
            // presses to return to the first page and a third to close. Returning true stops the
            // base class from also handling back.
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


    @OnClick({R.id.btn_back, R.id.tv_share})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_share:
                // Records a statistics event before the dialog opens; WebviewActivity uses the
                // same event name for its share button.
                UMStatsService.functionStats(this, "screenad_share");
                shareBanner();
                break;
        }

    }


    /**
     * 导入网页
     */
    private void loadUrl() {
        // With no connection, the no-network view is shown and nothing loads; its reload button
        // calls this method again.
        if (NetworkUtils.isConnected() == false) {
            stateLayout.showNoNetwork();
        } else {
            stateLayout.showLoadSuccess();
            mWebView.loadUrl(mShareUrl);
        }

    }


    /**
     * 分享
     */
    private void shareBanner() {
        Log.i("Banner url = ", String.valueOf(btnShareUrl));
        Log.i("mShareImg url = ", String.valueOf(mShareImg));
        // The image is built from whatever mShareImg holds, which is null when the intent carried
        // no share image extra.
        UMImage image = new UMImage(this, mShareImg);
        new YDShareDialog(this)
                .setTitle(mShareTitle)
                .setContent(mShareContent)
                .setShareUrl(btnShareUrl)
                .setImage(image)
                .show();
    }

}
