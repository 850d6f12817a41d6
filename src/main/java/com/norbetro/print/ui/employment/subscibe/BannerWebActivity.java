/*
 * Shows a banner page in a WebView: handleIntent stores the address from the "toBannerWeb" extra,
 * onCreate adds banner parameters through Urls and loads it, and the back button closes the
 * screen.
 */
package com.norbetro.print.ui.employment.subscibe;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;

public class BannerWebActivity extends BaseActivity {

    private static final String TAG = "BannerWebActivity";
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.wb_banner_em_first)
    WebView mWbBannerEmFirst;
    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_web);
        ButterKnife.bind(this);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWbBannerEmFirst.setWebViewClient(new WebViewClient());
        // An empty address skips loading and leaves the page blank.
        if (!webUrl.isEmpty()) {
            webUrl = Urls.addBannerParams(webUrl);
            mWbBannerEmFirst.loadUrl(webUrl);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        webUrl = intent.getStringExtra("toBannerWeb");
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }
}
