/*
 * Shows one story from a list handed over in the launching intent inside a WebView, with previous
 * and next buttons that step through that list. Two flags gate the loading spinner: the expansion
 * timer in showAnimation sets one after 1500 ms, and page progress from the WebChromeClient sets
 * the other, and refreshProgress swaps the spinner for the WebView only when both are true. Each
 * step to another story resets both flags, stops the current load, moves mPosition, updates the
 * buttons, loads the new URL and replays the expansion. Before the screen closes, returnPosition
 * stores the current index as the activity result so the list screen can scroll to it.
 */
package com.norbetro.print.ui.letterbox;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norbetro.print.bean.letter.StoryListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.api.ApiLetter;
import com.norbetro.print.view.base.YDImagePreviewDialog;
import com.norbetro.print.yinduoduo.R;

import java.util.List;

public class StoryInfoActivity extends BaseActivity
{
    /**
     * These views are filled in by ButterKnife.bind in onCreate, so they must not be touched
     * before that call.
     */
    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.rl_read_letter)
    RelativeLayout rlReadLetter;
    @BindView(R.id.ll_content)
    FrameLayout llContent;
    @BindView(R.id.wv_story)
    WebView wvStory;
    @BindView(R.id.srl_story)
    SmartRefreshLayout srlStory;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.btn_last_letter)
    ImageButton btnLastLetter;
    @BindView(R.id.btn_next_letter)
    ImageButton btnNextLetter;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    /**
     * Stories taken from the "data" extra; mPosition indexes into this list.
     */
    private List<StoryListResp.DataBean> mList;

    /**
     * Starts from the "index" extra (0 when absent) and is handed back under "position" as the
     * result.
     */
    private int mPosition;

    /**
     * Set once page progress reaches 89; cleared whenever another story is selected.
     */
    private boolean mIsLoadFinish;
    /**
     * Set by the delayed runnable in showAnimation 1500 ms after the expansion starts.
     */
    private boolean mIsExpandFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_info);
        ButterKnife.bind(this);

        //延迟执行标题动画
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                initAnimation();
            }
        }, 50);

        // Requires the caller to put a StoryListResp under "data"; a missing extra makes this cast
        // and call throw.
        mList = ((StoryListResp) getIntent().getSerializableExtra("data")).getData();
        mPosition = getIntent().getIntExtra("index", 0);
        // Colour 0 is fully transparent, so the day or night background of rlReadLetter shows
        // behind the page.
        wvStory.setBackgroundColor(0);
        refreshBtnState();
        showDetail();

        // Pull-to-refresh and load-more are both switched off; the footer is a StoryInfoFooter 100
        // units high.
        srlStory.setEnableRefresh(false);
        srlStory.setRefreshFooter(new StoryInfoFooter(this));
        srlStory.setFooterHeight(100);
        srlStory.setEnableLoadMore(false);
        // If a load-more ever fires, it records the current index as the result and closes the
        // screen.
        srlStory.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout)
            {
                returnPosition();
                finish();
            }
        });
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Runs on every start, so coming back to this screen replays the expansion and hides the
        // page again until the 1500 ms timer fires.
        showAnimation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The background is picked again on each resume, so it follows the day/night switch from
        // TimeUtil.isInDay.
        if (TimeUtil.isInDay())
        {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_day_bg);
        } else
        {
            rlReadLetter.setBackgroundResource(R.drawable.ic_letter_night_bg);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The result is stored first and super then handles the key, which closes the activity
            // as usual.
            returnPosition();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void handleIntent(Intent intent)
    {

    }

    /**
     * 刷新进度
     */
    private void refreshProgress()
    {
        // Both conditions are needed: if the page reaches 89% at 800 ms, the spinner stays until
        // the 1500 ms expansion flag is set, and the reverse also holds.
        if (mIsExpandFinish && mIsLoadFinish)
        {
            progress.setVisibility(View.GONE);
            wvStory.setVisibility(View.VISIBLE);
        } else
        {
            progress.setVisibility(View.VISIBLE);
            wvStory.setVisibility(View.GONE);
        }
    }

    /**
     * 显示动画
     */
    private void showAnimation()
    {
        // Target height is 75% of the screen; on a 1920 px screen it grows linearly from 144 to
        // 1440 px over 1500 ms.
        final int viewHeight = (int) (0.75 * ScreenUtils.getScreenHeight());
        ValueAnimator va = ValueAnimator.ofInt(viewHeight / 10, viewHeight);
        va.setInterpolator(new LinearInterpolator());
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                int h = (Integer) animation.getAnimatedValue();
                // Changing the layout params alone does not resize the view; requestLayout makes
                // the new height take effect on each frame.
                llContent.getLayoutParams().height = h;
                llContent.requestLayout();
            }
        });
        //动画时长
        va.setDuration(1500);
        // The page is hidden at once and shown again only through refreshProgress.
        progress.setVisibility(View.VISIBLE);
        wvStory.setVisibility(View.GONE);
        // This timer is not tied to the animator; it only uses the same 1500 ms, so changing one
        // duration needs the other changed too.
        wvStory.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mIsExpandFinish = true;
                refreshProgress();
            }
        }, 1500);
        va.start();
    }

    /**
     * 显示故事详情
     */
    private void showDetail()
    {
        // mPosition must be a valid index; only a null list or a null entry returns early, leaving
        // the previous page in place.
        if (mList == null || mList.get(mPosition) == null)
            return;

        // The detail page URL is built from the story id, not from the article URL.
        String url = ApiLetter.getStoryInfo(mList.get(mPosition).getId());
        initWebviewConfig(url);
    }

    /**
     * 初始化动画
     */
    private void initAnimation()
    {
        //平移动画，标题从上方移入
        float titleFromXDelta = 0, titleFromYDelta = 0 - imgTitle.getHeight();
        float titleToXDelta = 0, titleToYDelta = 0;
        // Starts one title height above its final place and slides down to it over 500 ms.
        TranslateAnimation titleAnimate = new TranslateAnimation(titleFromXDelta, titleToXDelta, titleFromYDelta, titleToYDelta);
        titleAnimate.setDuration(500);
        imgTitle.startAnimation(titleAnimate);
        imgTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 刷新按钮状态
     */
    private void refreshBtnState()
    {
        // With 5 stories: index 0 disables previous only, index 4 disables next only, 1 to 3
        // enable both; a single story disables both. Keeping the end buttons disabled is what
        // keeps the ++ and -- below inside the list.
        if (mPosition == 0 && mList.size() != 1)
        {
            btnLastLetter.setEnabled(false);
            btnNextLetter.setEnabled(true);
        } else if (mPosition == 0 && mList.size() == 1)
        {
            btnLastLetter.setEnabled(false);
            btnNextLetter.setEnabled(false);
        } else if (mList.size() != 1 && mPosition == mList.size() - 1)
        {
            btnLastLetter.setEnabled(true);
            btnNextLetter.setEnabled(false);
        } else
        {
            btnLastLetter.setEnabled(true);
            btnNextLetter.setEnabled(true);
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_last_letter, R.id.btn_next_letter})
    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                returnPosition();
                finish();
                break;
            case R.id.btn_last_letter:
                //上一封
                UMStatsService.functionStats(this, "letter_story_detail_pre");
                // Both flags are reset so the spinner shows until the new page loads and the
                // expansion has replayed; loading stops before the index changes.
                mIsLoadFinish = false;
                mIsExpandFinish = false;
                wvStory.stopLoading();
                mPosition--;
                mList.get(mPosition).getArticleUrl();
                refreshBtnState();
                showDetail();
                showAnimation();
                break;
            case R.id.btn_next_letter:
                //下一封
                UMStatsService.functionStats(this, "letter_story_detail_next");
                mIsLoadFinish = false;
                mIsExpandFinish = false;
                wvStory.stopLoading();
                mPosition++;
                mList.get(mPosition).getArticleUrl();
                refreshBtnState();
                showDetail();
                showAnimation();
                break;
        }
    }

    /**
     * 返回选中位置
     */
    private void returnPosition()
    {
        // Reuses the launching intent as the result, adding "position", which StoryListActivity
        // reads to scroll its list.
        Intent intent = getIntent();
        intent.putExtra("position", mPosition);
        setResult(RESULT_OK, intent);
    }

    /**
     * 初始化并加载url
     *
     * @param actionUrl
     */
    private void initWebviewConfig(final String actionUrl)
    {
        //自适应屏幕宽度
        wvStory.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕大小
        wvStory.getSettings().setLoadWithOverviewMode(true);
        //设置默认编码
        wvStory.getSettings().setDefaultTextEncodingName("UTF-8");
        wvStory.getSettings().setJavaScriptEnabled(true);
        // 设置缓存模式
        wvStory.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 开启DOM storage API 功能
        wvStory.getSettings().setDomStorageEnabled(true);
        //设置是否启用内置的缩放机制
        wvStory.getSettings().setBuiltInZoomControls(false);
        // 启用或禁止 WebView 访问文件数据
        wvStory.getSettings().setAllowFileAccess(false);
        // 禁止 WebView 使用内置变焦机制显示变焦工具
        wvStory.getSettings().setDisplayZoomControls(false);
        // 不支持缩放
        wvStory.getSettings().setSupportZoom(false);

        // 加载来自网络的网页
        wvStory.loadUrl(actionUrl);

        if (Build.VERSION.SDK_INT >= 21)
        {
            //允许https页面加载http资源
            wvStory.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 在 webview控件里面 显示网页, 不会调用系统浏览器
        wvStory.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Only http and https links are loaded inside this WebView; other schemes and null
                // URLs are dropped, since returning true means the WebView does not handle them
                // itself.
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                {
                    view.loadUrl(url);
                }
                return true;
            }

            // 打开页面出现错误的时候回调用
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // 出错时隐藏WebView
                view.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url)
            {
                super.onPageCommitVisible(view, url);
            }
        });

        wvStory.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onReceivedIcon(WebView view, Bitmap icon)
            {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onReceivedTitle(WebView view, String title)
            {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                //加载进度小于89时继续显示Loading
                if (newProgress < 89)
                {
                    mIsLoadFinish = false;
                    refreshProgress();
                } else
                {
                    mIsLoadFinish = true;
                    refreshProgress();
                }
                super.onProgressChanged(view, newProgress);
            }

        });

        //供JS调用的接口，名为yd
        wvStory.addJavascriptInterface(new JSInterface(), "yd");
    }

    /**
     * JS交互接口
     */
    public class JSInterface
    {
        //供js调用的图片预览方法
        @JavascriptInterface
        public void viewImg(String path)
        {
            // Opens an image preview dialog for the path the page passes in.
            new YDImagePreviewDialog().setImagePath(path).show(getSupportFragmentManager());
        }
    }
}
