/*
 * Fetches a recommendation title and link from the resume API, then shows that link in an embedded
 * WebView with the title in the header. onCreate binds the views and calls loadAddress. A
 * successful response sets the header and hands the link to initWebviewConfig, which configures
 * settings, loads the page and installs clients. Those clients keep navigation inside the view,
 * hide it on load errors, fill an empty header from the page title and drive the progress bar. The
 * back key walks WebView history before closing, and the header menu can switch to the graduate
 * screen.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.MenuItem;
import com.norbetro.print.bean.resume.StudentRecommendResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.view.YDHorizontalProgressBarWithNumber;
import com.norbetro.print.view.base.YDMenu;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The screen keeps no state beyond its bound views, so the header text also tells onReceivedTitle
 * whether the server supplied a title.
 */
public class Resume2StudentActivity extends BaseActivity {
    @BindView(R.id.wv_content)
    WebView wvContent;
    @BindView(R.id.tv_operation)
    ImageView tvOperation;
    @BindView(R.id.progress)
    YDHorizontalProgressBarWithNumber progress;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume2_student);
        ButterKnife.bind(this);

        loadAddress();
    }

    @OnClick({R.id.tv_operation, R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                showMenu();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here: it first pops WebView history, so a link followed inside the page
        // returns to the previous page; only with no history left does the screen finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(wvContent.canGoBack()){
                wvContent.goBack();//返回上一页面
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showMenu() {
        // Items are added in order, so the first one arrives as position 0 in the click callback.
        YDMenu ydMenu = new YDMenu(this);
        ydMenu.item(new MenuItem(R.drawable.ic_resume_menu_2_whom, "就业服务"));
        ydMenu.item(new MenuItem(R.drawable.ic_resume_menu_education, "教育信息"));
        ydMenu.setOnMenuItemClickedListener(new YDMenu.OnMenuItemClickedListener() {
            @Override
            public void onItemClicked(int position) {
                switch (position) {
                    case 0:
                        // Records selection type 0 in the app config before switching, then
                        // finishes so back does not return to this screen.
                        AppConfigBean config = new AppConfigBean(Resume2StudentActivity.this);
                        config.setLastSelectType(0);
                        startActivity(new Intent(Resume2StudentActivity.this, Resume2GraduateActivity.class));
                        finish();
                        break;
                    case 2:
                        startActivity(new Intent(Resume2StudentActivity.this, ResumeEduInfoActivity.class));
                        break;
                }
            }
        });
        // Anchored under the operation icon and shifted 30 pixels up.
        ydMenu.showAsDropDown(tvOperation, 0, -30);
    }

    private void loadAddress() {
        showProgress();
        String url = ApiResume.studentRecommend();
        // Tagged with this activity so the request can be cancelled by tag.
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("地址无法加载");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        StudentRecommendResp resp = parseJson(response, StudentRecommendResp.class);
                        // Only a non-null, successful response with data goes on to load the page;
                        // a null parse shows the generic message, while a failed result shows the
                        // server's msg.
                        if (resp != null && resp.isResult() && resp.getData() != null) {
                            String title = resp.getData().getTitle();
                            String url = resp.getData().getLink();
                            // The title is set before the page loads, so onReceivedTitle later
                            // keeps it unless it is empty.
                            tvTitle.setText(title);
                            initWebviewConfig(url);
                        } else {
                            showMsg(resp != null ? resp.getMsg() : "地址无法加载");
                        }
                    }
                });
    }

    /**
     * 配置 Webview
     * 加载 地址
     *
     * @param actionUrl
     */
    private void initWebviewConfig(String actionUrl) {
        wvContent.getSettings().setUseWideViewPort(true);
        wvContent.getSettings().setLoadWithOverviewMode(true);
        wvContent.getSettings().setDefaultTextEncodingName("UTF-8");
        wvContent.getSettings().setJavaScriptEnabled(true);
        wvContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvContent.getSettings().setDomStorageEnabled(true);
        wvContent.getSettings().setBuiltInZoomControls(false);
        wvContent.getSettings().setAllowFileAccess(true);
        wvContent.getSettings().setDisplayZoomControls(false);
        wvContent.getSettings().setSupportZoom(false);
        // The settings above are applied before loadUrl so the first load already uses them.
        wvContent.loadUrl(actionUrl);
        //5.0需要添加的接口 开启混合内容模式后即使网站是https 依然能够加载http请求的资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvContent.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Reloads every followed link inside this WebView and returns true so no other app
                // handles it; each hop adds history that the back key walks.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the whole view on a load error instead of leaving the WebView error page
                // on screen.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Fills the header only if the server gave no title, e.g. a null or empty API
                // title lets the page's own title show.
                if (TextUtils.isEmpty(tvTitle.getText().toString()))
                    tvTitle.setText(title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // For example, 50 shows the bar at 50, while 89 or more, such as 100, hides it.
                if(newProgress < 89){
                    progress.setVisibility(View.VISIBLE);
                    progress.setProgress(newProgress);
                }else{
                    progress.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        //和js交互
        wvContent.addJavascriptInterface(new JSInterface(), "yd");
    }

    //和js交互
    public class JSInterface {
        /**
         * Called from page script through the yd object on a WebView background thread, not the UI
         * thread, so any view work added here must be posted to the main thread.
         */
        @JavascriptInterface
        public void doSth(String jsonString) {
        }
    }
}
