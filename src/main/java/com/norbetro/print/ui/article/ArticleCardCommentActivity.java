/*
 * Shows the comment list of one card passed in the intent as "data" and lets the user post a
 * comment on the card or a reply to a comment. Four fields hold the reply target. handleIntent
 * points them at the card with zero reply ids, and tapping a comment in the adapter switches them
 * to that comment. comment() sends them with the text, and on success it resets them to the card
 * and reloads the list. Both network calls are tagged with this activity and show progress while
 * they run.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.ArticleCardCommentAdapter;
import com.norbetro.print.bean.article.CardCommentResp;
import com.norbetro.print.bean.article.CardListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 圈子达人秀详情页评论页面
 */
public class ArticleCardCommentActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.rv_comment_list)
    YDVerticalRecycleView rvCommentList;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ed_comment)
    EditText edComment;


    /**
     * Card read from the intent. While it is null, loadCardComment sends nothing.
     */
    private CardListResp.DataBean mData;
    private ArticleCardCommentAdapter mAdapter;

    //评论参数
    private int mArticleId;
    /**
     * Reply target sent by comment(). Zero in all three ids means a comment on the card itself.
     * That is how handleIntent and a successful post leave them.
     */
    private int mReplyUserId;
    private int mCommentId;
    private int mMainCommentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_card_comment);
        ButterKnife.bind(this);

        mAdapter = new ArticleCardCommentAdapter();
        // Tapping a comment copies its ids into the target fields, so the next send becomes a
        // reply to it. The hint then names the user being answered.
        mAdapter.setListener(new ArticleCardCommentAdapter.OnCommentClickedListener() {
            @Override
            public void onCommentClicked(int articleId, int replyUserId, int commentId, int mainCommentId, String userNick) {
                mArticleId = articleId;
                mReplyUserId = replyUserId;
                mCommentId = commentId;
                mMainCommentId = mainCommentId;
                edComment.requestFocus();
                SoftInputUtil.showInputMethod(ArticleCardCommentActivity.this, edComment);
                edComment.setHint("回复:" + userNick);
            }

            @Override
            public void onReportClicked(int articleId, int model) {
                // Reports the card passed in, always as model 1, whatever articleId and model the
                // adapter supplies.
                new ArticleReportDialog(1, mData.getId()).show(getSupportFragmentManager());
            }
        });
        rvCommentList.setAdapter(mAdapter);
        rvCommentList.addDivider(this, true);

        // Fills the list at start. It does nothing when no card came in the intent.
        loadCardComment();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // When the "data" extra is missing, the target fields keep their defaults of zero.
        mData = (CardListResp.DataBean) intent.getSerializableExtra("data");

        if (mData != null) {
            //设置评论属性
            mArticleId = mData.getId();
            mReplyUserId = 0;
            mCommentId = 0;
            mMainCommentId = 0;
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send:
                comment();
                break;
        }
    }

    /**
     * 加载达人秀评论列表
     */
    private void loadCardComment() {
        if (mData != null) {
            showProgress();
            String url = ApiArticle.getCardCommentList(mData.getId());
            // The request is tagged with this activity. On error the current list stays and only a
            // message is shown.
            OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                    showMsg("加载失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideProgress();
                    // A null parse result or a false result is ignored without a message.
                    CardCommentResp resp = parseJson(response, CardCommentResp.class);
                    if (resp != null && resp.isResult()) {
                        // A null list leaves the comments already shown unchanged. So does a
                        // failed result (no message) or a network error ("加载失败").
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
        // Only a zero-length text is rejected. Text of spaces alone is still sent.
        if (TextUtils.isEmpty(content)) {
            showMsg("请输入评论内容");
        } else {
            // For a comment on the card the call gets (0, cardId, 0, text, 0). After a comment is
            // tapped, it gets that comment's own ids in the same positions.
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
                        // Clears the input and restores the default hint, since a reply hint would
                        // no longer match the reset target.
                        edComment.setText("");
                        edComment.setHint("留下你的评论");

                        //重置默认评价对象
                        if (mData != null) {
                            mArticleId = mData.getId();
                            mReplyUserId = 0;
                            mCommentId = 0;
                            mMainCommentId = 0;
                        }

                        SoftInputUtil.hideInputMethod(edComment);
                        // Reloads so the new comment appears. The reload replaces the whole
                        // adapter list.
                        loadCardComment();
                    } else {
                        showMsg("评论失败了，再试一下吧");
                    }
                }
            });
        }
    }
}
