/*
 * Shows one article. The article id from the launching intent drives a detail request. Its result
 * fills the like and comment counters, is kept as the bean for later actions, and loads the
 * article page into the progress web view. The page calls back through the "yd" JavaScript bridge
 * to open the comment screen or to swap in another article, which reruns the detail load with the
 * new id. Likes are toggled locally first and then sent to the server, and each resume refreshes
 * the notification badge.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.bean.article.ArticleDetailResponse;
import com.norbetro.print.bean.article.GoHotArticleResponse;
import com.norbetro.print.bean.article.NotificationCountResponse;
import com.norbetro.print.bean.article.ReplaySomeOneResponse;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.view.webview.YDProgressWebView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

/**
 * 文章详情
 */

public class ArticleDetailsActivity extends BaseActivity {

    /**
     * Intent extra key for the article id, also used when passing the id on to
     * ArticleCommentActivity.
     */
    public static final String ARTICLE_ID = "article_id";

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_notification)
    ImageView btnNotification;
    @BindView(R.id.rl_notification)
    RelativeLayout rlNotification;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.wv_article_content)
    WebView wvArticleContent;
    @BindView(R.id.bottom_line)
    View bottomLine;
    @BindView(R.id.tv_article_bottom_comment_times)
    TextView tvArticleBottomCommentTimes;
    @BindView(R.id.tv_article_bottom_like_times)
    CheckedTextView tvArticleBottomLikeTimes;
    @BindView(R.id.tv_article_bottom_share)
    TextView tvArticleBottomShare;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;
    @BindView(R.id.yd_wv_article_content)
    YDProgressWebView ydProgressWebView;
    @BindView(R.id.tv_notification)
    TextView tvNotification;

    /**
     * Id of the article on screen. It is 0 when the intent carries none and is replaced when the
     * page asks for another article.
     */
    private int mArticleId;
    /**
     * Last successfully loaded detail. Like and share read and change it, and it is null until the
     * first load succeeds, so both do nothing before then.
     */
    private ArticleDetailResponse.DataBean mArticleBean;
    private long mStartTime;
    private long mEndTime;

    @Override
    protected void handleIntent(Intent intent) {
        mArticleId = intent.getIntExtra(ARTICLE_ID, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_details);
        ButterKnife.bind(this);
        // The reload button on the failure and no-network views runs the same detail load again.
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout
                .OnStateViewClickedListener() {
            @Override
            public void onReload() {
                loadArticleDetail();
            }
        });
        // Both web views expose the bridge under the name "yd", so page script calls
        // yd.commentSomeOne(...) and the like. Each view gets its own JSInterface, but every
        // instance acts on this activity's fields.
        wvArticleContent.addJavascriptInterface(new JSInterface(), "yd");
        ydProgressWebView.addJavascriptInterface(new JSInterface(), "yd");
        loadArticleDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, not only at creation, so the badge follows counts
        // changed while away.
        loadCommentAndLikeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_article_bottom_like_times, R.id.tv_article_bottom_comment_times, R.id
            .tv_article_bottom_share, R.id.btn_back, R.id.btn_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_article_bottom_like_times:
                // Ignored until details have loaded, since the counts come from mArticleBean.
                if (mArticleBean != null) {
                    // The local state flips first so the counter updates at once: isLike 1 with 12
                    // likes becomes isLike 0 with 11, and a second tap restores 12.
                    if (mArticleBean.getIsLike() == 1) {
                        mArticleBean.setIsLike(0);
                        mArticleBean.setLikeTimes(mArticleBean.getLikeTimes() - 1);
                    } else {
                        mArticleBean.setIsLike(1);
                        mArticleBean.setLikeTimes(mArticleBean.getLikeTimes() + 1);
                    }
                    tvArticleBottomLikeTimes.setText(String.valueOf(mArticleBean.getLikeTimes()));
                    tvArticleBottomLikeTimes.setChecked(mArticleBean.getIsLike() == 1);
                    // The request is sent after the local change and carries only the article id,
                    // not the new like state.
                    likeOrUnLikeArticle();
                }
                break;

            case R.id.tv_article_bottom_comment_times:
                Intent intent = new Intent(ArticleDetailsActivity.this,
                        ArticleCommentActivity.class);
                // Opens the comment screen for the whole article, with no reply target.
                intent.putExtra(ARTICLE_ID, mArticleId);
                startActivity(intent);
                break;

            case R.id.tv_article_bottom_share:
                if (mArticleBean != null) {
                    // Title, summary, share link and preview image all come from the loaded bean.
                    // The image path is URL-encoded and joined to the server base URL.
                    new YDShareDialog(this)
                            .setTitle(mArticleBean.getTitle())
                            .setContent(mArticleBean.getSmallNote())
                            .setShareUrl(UrlsDotNet.shareArticleUrl(mArticleBean.getId(),mArticleBean.getClassId()))
                            .setImage(new UMImage(this, UrlsDotNet.SERVER_URL + UrlsDotNet
                                    .encodeUrl(mArticleBean.getArticleUrl())))
                            .show();
                }

                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_notification:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
        }
    }

    private void loadArticleDetail() {
        // Without a connection the no-network view is shown and no request is made; its reload
        // button tries again.
        if (!NetworkUtils.isConnected()) {
            stateLayout.showNoNetwork();
            return;
        }
        stateLayout.showLoading();
        String url = Urls.getArticleDetails(mArticleId);
        // Tagged with this activity, so the request can be cancelled by tag.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stateLayout.showLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                ArticleDetailResponse articleDetailResponse = parseJson(response,
                        ArticleDetailResponse.class);
                // A body that does not parse to a response, or one whose result flag is false,
                // counts as a failure.
                if (articleDetailResponse == null || !articleDetailResponse.isResult()) {
                    stateLayout.showLoadFailed();
                    return;
                }
                stateLayout.showLoadSuccess();
                showArticleDetailInfo(articleDetailResponse.getData());
            }
        });
    }

    /**
     * Stores the bean, fills both counters and the like check state, then loads the article page
     * built from the id and class id. Any exception is logged, and the views stay as far as they
     * got.
     */
    private void showArticleDetailInfo(ArticleDetailResponse.DataBean content) {
        try {
            mArticleBean = content;
            tvArticleBottomCommentTimes.setText(String.valueOf(content.getCommentTimes()));
            tvArticleBottomLikeTimes.setText(String.valueOf(content.getLikeTimes()));
            tvArticleBottomLikeTimes.setChecked(content.getIsLike() == 1);
            String url = UrlsDotNet.articleDetailUrl(content.getId(),content.getClassId());
            Log.e("err",url);
            ydProgressWebView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("err",Arrays.toString(e.getStackTrace()));
        }
    }

    public class JSInterface {

        /**
         * Reply to a comment on the page. The JSON names the comment, its author id and nickname,
         * and these are passed on with is_comment_article set to false.
         */
        @JavascriptInterface
        public void commentSomeOne(String jsonString) {
            ReplaySomeOneResponse response = parseJson(jsonString, ReplaySomeOneResponse.class);
            Intent intent = new Intent(ArticleDetailsActivity.this, ArticleCommentActivity.class);
            intent.putExtra(ARTICLE_ID, mArticleId);
            intent.putExtra("comment_user_id", response.getCommentUserId());
            intent.putExtra("comment_id", response.getId());
            intent.putExtra("comment_user_nick", response.getUserNick());
            intent.putExtra("is_comment_article",false);
            startActivity(intent);
        }

        @JavascriptInterface
        public void commentArticle(String jsonString) {
            Intent intent = new Intent(ArticleDetailsActivity.this, ArticleCommentActivity.class);
            intent.putExtra(ARTICLE_ID, mArticleId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void showArticleModel(String jsonString) {
            GoHotArticleResponse response = parseJson(jsonString, GoHotArticleResponse.class);
            // Replaces the shown article in place instead of opening a new screen. Later like,
            // comment and share actions use this new id. The page calls in on its own thread, so
            // the views are loaded on the UI thread.
            mArticleId = response.getId();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadArticleDetail();
                }
            });
        }

    }


    /**
     * Shows the notification badge when the comment or like count is above zero and hides it
     * otherwise. A response with no data leaves the badge as it was.
     */
    private void loadCommentAndLikeCount() {
        String url = Urls.getCommentAndLikeCount();
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                NotificationCountResponse notificationCountResponse = new Gson().fromJson
                        (response, NotificationCountResponse.class);
                if (notificationCountResponse.getData() != null) {

                    int commentCount = notificationCountResponse.getData().getComment();
                    int likeCount = notificationCountResponse.getData().getZan();
                    if (commentCount > 0 || likeCount > 0) {
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void likeOrUnLikeArticle() {
        // No response handler is given, so the outcome of the request is not checked.
        String url = Urls.likeOrUnLikeArticle(mArticleId);
        getRequest(url, this, null);
    }
}
