/*
 * Pages full-screen through the cards passed as "list", starting at "index", and flips the content
 * with a two-stage 3D rotation to a comment panel for the card on screen. Each click and each
 * return reads the current card again from the first visible position of the pager. When the user
 * leaves, that index and the list go back to the caller as the result. The comment panel follows
 * the same pattern as the single-card comment screen: four reply-target fields, send, reset to the
 * card on success, reload. startRotate toggles isOpen and runs a first half on flContent. When
 * that half ends, its listener swaps which of llCardInfo and llCardComment is visible and starts
 * the second half.
 */
package com.norbetro.print.ui.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PagerSnapHelper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.adapter.ArticleCardCommentAdapter;
import com.norbetro.print.adapter.ArticleCardInfoAdapter;
import com.norbetro.print.bean.article.CardCommentResp;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.view.animation.Rotate3dAnimation;
import com.norbetro.print.view.base.YDScrollRecyclerView;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 圈子达人秀详情触发类
 */
public class ArticleCardInfoActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.btn_share)
    ImageButton btnShare;
    @BindView(R.id.btn_report)
    ImageButton btnReport;
    @BindView(R.id.rv_card_info)
    YDScrollRecyclerView rvCardInfo;
    @BindView(R.id.btn_comment)
    ImageButton btnComment;
    @BindView(R.id.ll_card_info_bottom)
    LinearLayout llCardInfoBottom;
    @BindView(R.id.rv_comment_list)
    YDVerticalRecycleView rvCommentList;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ed_comment)
    EditText edComment;
    @BindView(R.id.ll_card_comment)
    LinearLayout llCardComment;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.btn_back_2_info)
    ImageButton btnBack2Info;
    @BindView(R.id.ll_card_info)
    LinearLayout llCardInfo;


    /**
     * Cards shown by the pager, indexed by the pager position. Both onViewClicked and returnData
     * index it with getFirstVisiblePosition().
     */
    private ArrayList<CardListResp.DataBean> mCardList;
    private CardListResp.DataBean mCardData;
    /**
     * Pager position of the current card. It starts from the "index" extra and is refreshed on
     * every click and on return.
     */
    private int mCardCurrentIndex;

    private ArticleCardInfoAdapter mCardAdapter;
    private ArticleCardCommentAdapter mAdapter;

    //评论参数
    private int mArticleId;
    private int mReplyUserId;
    private int mCommentId;
    private int mMainCommentId;

    //动画旋转
    private int centerX, centerY;
    /**
     * Depth value passed to every Rotate3dAnimation.
     */
    private int depthZ = 700;
    /**
     * Length of each half of a flip in milliseconds. A full flip runs two halves, so 200 gives 400
     * ms.
     */
    private int duration = 200;
    private Rotate3dAnimation openAnimation;
    private Rotate3dAnimation closeAnimation;
    /**
     * True once a flip to the comment panel has started. startRotate toggles it when it starts an
     * animation, not when the animation ends.
     */
    private boolean isOpen = false;  // 默认关闭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_card_info);
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawableResource(R.drawable.drawable_black);

        // initCommentData reads mCardData, so it runs after handleIntent has set the starting
        // card. It loads that card's comments at start, before the panel is ever opened.
        initCardData();
        initCommentData();
    }

    @Override
    protected void handleIntent(Intent intent) {
        mCardList = (ArrayList<CardListResp.DataBean>) intent.getSerializableExtra("list");
        // Both extras are required. The list is indexed directly with the passed index, and the
        // card found there becomes the comment target.
        mCardCurrentIndex = intent.getIntExtra("index", -1);
        mCardData = mCardList.get(mCardCurrentIndex);

        if (mCardData != null) {
            //设置评论属性
            mArticleId = mCardData.getId();
            mReplyUserId = 0;
            mCommentId = 0;
            mMainCommentId = 0;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_share, R.id.btn_report, R.id.btn_comment, R.id.btn_back_2_info, R.id.tv_send})
    public void onViewClicked(View view) {

        // Every click first re-reads the card on screen. Because the snap helper settles on one
        // card per page, share, report and comment act on that card and not on the one first
        // opened.
        mCardCurrentIndex = rvCardInfo.getFirstVisiblePosition();
        mCardData = mCardList.get(mCardCurrentIndex);


        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "card_detail_back");
                // The result is set before finish(), so the caller receives the current index and
                // list.
                returnData();
                finish();
                break;
            case R.id.btn_share:
                UMStatsService.functionStats(this, "card_detail_share");
                share();
                break;
            case R.id.btn_report:
                UMStatsService.functionStats(this, "card_detail_report");
                goReport();
                break;
            case R.id.btn_comment:
                UMStatsService.functionStats(this, "card_detail_comment");
                goComment();
                break;
            case R.id.btn_back_2_info:
                // Hides the keyboard before turning the panel back to the card.
                SoftInputUtil.hideInputMethod(view);
                startRotate();
                break;
            case R.id.tv_send:
                comment();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also sets the result. The key is still passed to super, which does the
        // usual back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnData();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the comment request before the flip, so the list can fill while the panel turns.
     * A new comment goes to the card on screen.
     */
    private void goComment() {
        // Only the article id moves to the card on screen. Reply ids from a comment tapped earlier
        // remain until a successful post resets them.
        mArticleId = mCardData.getId();
        //加载评论列表
        loadCardComment();
        startRotate();
    }

    private void share() {
        // The share image URL is the server address followed by the encoded image path of the
        // card.
        UMImage umImage = new UMImage(YDApplication.getInstance().getApplicationContext(), UrlsDotNet.SERVER_URL + UrlsDotNet.encodeUrl(mCardData.getImage()));
        new YDShareDialog(ArticleCardInfoActivity.this).setTitle(mCardData.getTitle()).setContent(mCardData.getContent()).setShareUrl(ApiArticle.getCardShareUrl(mCardData.getId())).setImage(umImage).show();

        String url = ApiArticle.updateCardShareCount(mCardData.getId());
        // Reports the share to the server with no callback, so its outcome isn't handled here.
        OkHttpUtils.get().url(url).build().execute(null);
    }

    private void goReport() {
        //举报
        new ArticleReportDialog(1, mCardData.getId()).show(getSupportFragmentManager());
    }

    /**************************卡片**************************/

    private void initCardData() {

        // Snaps scrolling to one card per page, so the first visible position is the card being
        // viewed.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(rvCardInfo);

        mCardAdapter = new ArticleCardInfoAdapter();
        // When the pager nears the end, the adapter asks for more cards, and loadCardList appends
        // them.
        mCardAdapter.setEnableLoadMore(true);
        mCardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadCardList();
            }
        });
        rvCardInfo.setAdapter(mCardAdapter);
        rvCardInfo.setNestedScrollingEnabled(false);

        rvCardInfo.getLayoutManager();

        //  设置数据源
        mCardAdapter.setNewData(mCardList);

        // Opens the pager on the card the caller chose.
        rvCardInfo.scrollToPosition(mCardCurrentIndex);
    }


    /**
     * 加载达人秀数据列表
     */
    private void loadCardList() {
        String url = ApiArticle.getCardList();
        // This request sends no page or offset argument of its own.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error, a false or unparsable result, and a null data list all mark the
                // load-more as failed.
                mCardAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                CardListResp resp = parseJson(response, CardListResp.class);
                if (resp != null && resp.isResult()) {
                    if (resp.getData() == null) {
                        mCardAdapter.loadMoreFail();
                        return;
                    } else if (null != resp.getData()) {
                        //卡片列表
                        mCardAdapter.addData(resp.getData());
                        // New cards are appended, and the load-more state is cleared so the
                        // adapter can ask again.
                        mCardAdapter.loadMoreComplete();
                    }
                } else {
                    mCardAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * 把当前卡片位置和列表返回给上一页面
     */
    private void returnData() {

        // Reads the card on screen again so the caller gets the position the user left at.
        mCardCurrentIndex = rvCardInfo.getFirstVisiblePosition();
        mCardData = mCardList.get(mCardCurrentIndex);

        //回传参数
        Intent intent = getIntent();
        intent.putExtra("index", mCardCurrentIndex);
        intent.putExtra("list", mCardList);
        setResult(Activity.RESULT_OK, intent);
    }

    /************************************评论*****************************************/

    /**
     * 初始化评论界面
     */
    private void initCommentData() {
        mAdapter = new ArticleCardCommentAdapter();
        // The empty view is added to the parent of the comment list and appears while the adapter
        // holds no comments.
        mAdapter.setEmptyView(R.layout.empty_view_article_comment, (ViewGroup) rvCommentList.getParent());
        mAdapter.setListener(new ArticleCardCommentAdapter.OnCommentClickedListener() {
            @Override
            public void onCommentClicked(int articleId, int replyUserId, int commentId, int mainCommentId, String userNick) {
                // Tapping a comment sets the reply target to it and opens the keyboard, with a
                // hint naming the user.
                mArticleId = articleId;
                mReplyUserId = replyUserId;
                mCommentId = commentId;
                mMainCommentId = mainCommentId;
                edComment.requestFocus();
                SoftInputUtil.showInputMethod(ArticleCardInfoActivity.this, edComment);
                edComment.setHint("回复:" + userNick);
            }

            @Override
            public void onReportClicked(int articleId, int model) {
                // Reports the card the tapped comment belongs to, as a card (model 1).
                new ArticleReportDialog(1, articleId).show(getSupportFragmentManager());
            }
        });
        rvCommentList.setAdapter(mAdapter);
        rvCommentList.addDivider(this, true);

        loadCardComment();
    }

    /**
     * 加载达人秀评论列表
     */
    private void loadCardComment() {
        // Loads comments for mCardData, which is the starting card at creation and the card on
        // screen after any click.
        if (mCardData != null) {
            showProgress();
            String url = ApiArticle.getCardCommentList(mCardData.getId());
            OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                    showMsg("加载失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideProgress();
                    CardCommentResp resp = parseJson(response, CardCommentResp.class);
                    if (resp != null && resp.isResult()) {
                        // A null list or a failed result leaves the comments already shown in
                        // place. A network error shows "加载失败" and also keeps them.
                        if (resp.getData() == null) {
                            return;
                        } else if (null != resp.getData()) {
                            //评论列表
                            mAdapter.setNewData(resp.getData());
                        }
                    }
                }
            });
        }
    }

    private void comment() {

        String content = edComment.getText().toString();
        // Only zero-length text is refused. Text of spaces alone is posted.
        if (TextUtils.isEmpty(content)) {
            showMsg("请输入评论内容");
        } else {
            // Posts with whatever target the fields hold. That is the card on screen after
            // goComment, or the tapped comment's ids after a tap.
            String url = ApiArticle.comment(mCommentId, mArticleId, mReplyUserId, content, mMainCommentId);
            showProgress();
            OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                    showMsg("评论失败了，再试一下吧");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideProgress();
                    CommonResponse resp = parseJson(response, CommonResponse.class);
                    if (resp != null && resp.isResult()) {
                        //评论成功，刷新评论界面
                        showMsg("评论成功");
                        edComment.setText("");
                        edComment.setHint("留下你的评论");

                        //重置默认评价对象
                        if (mCardData != null) {
                            mArticleId = mCardData.getId();
                            mReplyUserId = 0;
                            mCommentId = 0;
                            mMainCommentId = 0;
                        }

                        SoftInputUtil.hideInputMethod(edComment);
                        loadCardComment();
                    } else {
                        showMsg("评论失败了，再试一下吧");
                    }
                }
            });
        }
    }

    private void initOpenAnim() {

        //  创建从0到90度的旋转动画
        openAnimation = new Rotate3dAnimation(0, 90, centerX, centerY, depthZ, true);
        openAnimation.setDuration(duration);
        openAnimation.setFillAfter(true);
        openAnimation.setInterpolator(new LinearInterpolator());
        openAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //  创建从270到360度的旋转动画
                llCardInfo.setVisibility(View.GONE);
                llCardComment.setVisibility(View.VISIBLE);

                // This half is created each time it runs, so it uses the centre values current at
                // that moment.
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(270, 360, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                flContent.startAnimation(rotateAnimation);
            }
        });
    }

    private void initCloseAnim() {

        //   创建从360到270度的旋转动画
        closeAnimation = new Rotate3dAnimation(360, 270, centerX, centerY, depthZ, true);
        closeAnimation.setDuration(duration);
        closeAnimation.setFillAfter(true);
        closeAnimation.setInterpolator(new LinearInterpolator());
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                //  创建从90到0度的旋转动画
                llCardInfo.setVisibility(View.VISIBLE);
                llCardComment.setVisibility(View.GONE);

                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
                rotateAnimation.setDuration(duration);
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                flContent.startAnimation(rotateAnimation);
            }
        });
    }

    public void startRotate() {
        //  获得中心点坐标
        centerX = flContent.getWidth() / 2;
        centerY = flContent.getHeight() / 2;

        // Both first-half animations are built together on the first call, so a null openAnimation
        // also means a null closeAnimation.
        if (openAnimation == null) {
            initOpenAnim();
            initCloseAnim();
        }

        // A tap is ignored while either first half is running. The second halves are not checked
        // here.
        if ((!openAnimation.hasStarted() || openAnimation.hasEnded()) && (!closeAnimation.hasStarted() || closeAnimation.hasEnded())) {
            if (isOpen) {
                flContent.startAnimation(closeAnimation);
            } else {
                flContent.startAnimation(openAnimation);
            }
            // The state flips as soon as an animation starts, so the next accepted tap runs the
            // opposite direction.
            isOpen = !isOpen;
        }
    }

}
