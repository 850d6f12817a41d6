/*
 * Shows a game article's header, taken from the "data" intent extra, above a paged comment list,
 * and lets the user post comments or replies. showHeader fills the header, sets the comment target
 * and calls loadHotComment, which resets paging, replaces the list with hot comments, then chains
 * to loadNewComment to append the first page of newest comments. Reaching the list end triggers
 * loadMore for further pages of new comments, and a successful post reloads through
 * loadHotComment. mArticleId, mReplyUserId and mCommentId hold the current reply target, shared by
 * the header buttons, the adapter callback and comment(); mIndex holds the current new-comment
 * page.
 */
package com.norbetro.print.ui.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.socialize.media.UMImage;
import com.norbetro.print.adapter.GameCommentAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.game.GameCommentItem;
import com.norbetro.print.bean.game.GameCommentResp;
import com.norbetro.print.bean.game.GameListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiGame;
import com.norbetro.print.view.base.YDShareDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class GameCommentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_comment)
    YDVerticalRecycleView rvComment;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_comment)
    ImageButton btnComment;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;

    private GameCommentAdapter mAdapter;
    /**
     * Reply target sent by comment(); the header comment button and showHeader set the reply user
     * and comment ids to 0 with the article id.
     */
    private int mArticleId;
    private int mReplyUserId;
    private int mCommentId;
    /**
     * Page number of new comments; loadHotComment resets it to 1, loadMore increments it and rolls
     * it back when a page fails.
     */
    private int mIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_comment);
        ButterKnife.bind(this);
        tvTitle.setText("热门");

        mAdapter = new GameCommentAdapter();
        // The header is inflated with no parent; showHeader later finds its child views through
        // getHeaderLayout.
        mAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.header_game_comment, null));
        mAdapter.setListener(new GameCommentAdapter.OnCommentClickedListener() {
            @Override
            public void onCommentClicked(int articleId, int replyUserId, String replyUserName, int commentId) {
                // The target fields are updated even when input is disabled; only focusing, the
                // keyboard and the reply hint depend on the input being enabled.
                mArticleId = articleId;
                mReplyUserId = replyUserId;
                mCommentId = commentId;
                if (etComment.isEnabled()) {
                    etComment.requestFocus();
                    SoftInputUtil.showInputMethod(GameCommentActivity.this, etComment);
                    etComment.setHint("回复:" + replyUserName);
                }
            }
        });

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });

        rvComment.setAdapter(mAdapter);
        // Filling the header also starts the first comment load, so with no "data" extra the list
        // stays empty.
        showHeader();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_comment:
                comment();
                break;
        }
    }

    private void comment() {
        String comment = etComment.getText().toString();
        // TextUtils.isEmpty only checks length, so whitespace-only text is still sent.
        if (TextUtils.isEmpty(comment)) {
            showMsg("评论内容不能为空");
        }
        else {
            showProgress();
            // Uses whatever target was last chosen: the article itself or the last tapped comment.
            String url = ApiGame.comment(mArticleId, comment, mReplyUserId, mCommentId);
            OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideProgress();
                    showMsg("评论失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideProgress();
                    CommonResponse resp = parseJson(response, CommonResponse.class);
                    if (resp != null && resp.isResult()) {
                        // The reply target fields and hint are kept, so a following comment goes
                        // to the same target unless another is chosen.
                        etComment.setText("");
                        loadHotComment(mArticleId);
                    }
                    else {
                        showMsg("评论失败");
                    }
                }
            });
        }
    }

    private void showHeader() {
        // Every header value, action and load depends on this serialized extra.
        GameListResp.DataBean.DatasBean data = (GameListResp.DataBean.DatasBean)getIntent().getSerializableExtra("data");
        if (data != null) {
            SimpleDraweeView ivHead = mAdapter.getHeaderLayout().findViewById(R.id.iv_head);
            SimpleDraweeView ivCover = mAdapter.getHeaderLayout().findViewById(R.id.iv_cover);
            TextView tvName = mAdapter.getHeaderLayout().findViewById(R.id.tv_name);
            TextView tvTime = mAdapter.getHeaderLayout().findViewById(R.id.tv_time);
            TextView tvTitle = mAdapter.getHeaderLayout().findViewById(R.id.tv_title);
            TextView tvShare = mAdapter.getHeaderLayout().findViewById(R.id.tv_share);
            TextView tvComment = mAdapter.getHeaderLayout().findViewById(R.id.tv_comment);
            CheckBox tvZan = mAdapter.getHeaderLayout().findViewById(R.id.tv_zan);
            LinearLayout llHead = mAdapter.getHeaderLayout().findViewById(R.id.ll_head);

            ivHead.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + data.getUserLogo()));
            ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET + data.getTopImg()));
            tvName.setText(data.getUserName());
            // createTime must be a numeric string, since Long.parseLong throws on anything else.
            tvTime.setText(TimeUtil.convertToTimeStr(Long.parseLong(data.getCreateTime())));
            tvTitle.setText(data.getArticleTitle());
            tvShare.setText(String.valueOf(data.getShareNum()));
            tvComment.setText(String.valueOf(data.getCommentNum()));
            tvZan.setText(String.valueOf(data.getZanNum()));
            // Only an isZan value of 1 shows as already liked.
            tvZan.setChecked(data.getIsZan() == 1);

            llHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GameCommentActivity.this, GameDetailActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }
            });

            // An isBlack value of 1 disables both the input and the send button and switches to a
            // red hint; otherwise a grey ARGB hint is used.
            etComment.setEnabled(data.getIsBlack() != 1);
            etComment.setHint(data.getIsBlack() != 1 ? "大胆的发表你的评论吧" : "您已被拉入黑名单，禁止评论");
            etComment.setHintTextColor(data.getIsBlack() != 1 ? 0xFFCCCCCC : 0xFFFF0000);
            btnComment.setEnabled(data.getIsBlack() != 1);

            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new YDShareDialog(GameCommentActivity.this)
                            .setTitle(data.getArticleTitle())
                            .setContent(data.getRemark())
                            .setShareUrl(ApiGame.gameShareUrl(data.getId()))
                            .setImage(new UMImage(GameCommentActivity.this, UrlsDotNet.SERVER_URL + UrlsDotNet.encodeUrl(data.getTopImg())))
                            .show();
                    // Share count request with a null callback, sent as soon as the dialog is
                    // shown rather than after a share completes.
                    String url = ApiGame.statisticShare(data.getId());
                    OkHttpUtils.get().url(url).build().execute(null);
                }
            });

            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (etComment.isEnabled()) {
                        etComment.requestFocus();
                        // The header comment button retargets to the article itself and clears any
                        // pending reply text.
                        mArticleId = data.getId();
                        mReplyUserId = 0;
                        mCommentId = 0;
                        etComment.setText("");
                        etComment.setHint("大胆的发表你的评论吧");
                        SoftInputUtil.showInputMethod(GameCommentActivity.this, etComment);
                    }
                }
            });

            tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles before its click listener runs, so isChecked is the new
                    // state: showing 5 on an unchecked box becomes checked and shows 6. The same
                    // request is sent for like and unlike.
                    int zanNum = Integer.parseInt(tvZan.getText().toString());
                    if (tvZan.isChecked()) {
                        tvZan.setText(String.valueOf(zanNum + 1));
                    }
                    else {
                        tvZan.setText(String.valueOf(zanNum - 1));
                    }

                    String url = ApiGame.zanGameArticle(data.getId());
                    OkHttpUtils.get().url(url).build().execute(null);
                }
            });

            // The initial target is the article itself, not a reply.
            mArticleId = data.getId();
            mCommentId = 0;
            mReplyUserId = 0;
            loadHotComment(data.getId());
        }

    }

    private void loadHotComment(final long articleId) {
        // Restarting at page 1 makes the next loadMore ask for page 2.
        mIndex = 1;
        showProgress();
        String url = ApiGame.getHotComment(articleId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                // Progress stays visible here; loadNewComment hides it once the second request
                // ends.
                GameCommentResp resp = parseJson(response, GameCommentResp.class);
                if (resp != null && resp.isResult()) {
                    List<GameCommentResp.DataBean.DatasBean> list = resp.getData().getDatas();
                    // Replaces everything (a reload after commenting starts over), led by a
                    // section title item when there are hot comments.
                    List<GameCommentItem> newList = new ArrayList<>();
                    if (list.size() > 0) {
                        newList.add(new GameCommentItem(true, "热门评论"));
                        for (GameCommentResp.DataBean.DatasBean data : list) {
                            newList.add(new GameCommentItem(data));
                        }
                    }
                    mAdapter.setNewData(newList);

                    // A full page of 20 leaves load-more open; fewer ends it. loadNewComment runs
                    // the same check on its own page afterwards, and its state is the one that
                    // stays.
                    if (list.size() == 20) {
                        mAdapter.loadMoreComplete();
                    }
                    else if (list.size()< 20) {
                        mAdapter.loadMoreEnd();
                    }
                }
                else {
                    // On a failed or unparsable hot response the list is still cleared and the
                    // new-comment load still runs.
                    mAdapter.setNewData(new ArrayList<GameCommentItem>());
                }

                // Chaining keeps the newest section after the hot section; an error callback above
                // stops the chain.
                loadNewComment(articleId);
            }
        });
    }

    private void loadNewComment(final long articleId) {
        String url = ApiGame.getNewComment(articleId, mIndex);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg("加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                GameCommentResp resp = parseJson(response, GameCommentResp.class);
                if (resp != null && resp.isResult()) {
                    List<GameCommentResp.DataBean.DatasBean> list = resp.getData().getDatas();
                    // The section title item is added only when the page has comments.
                    if (list.size() > 0) {
                        List<GameCommentItem> newList = new ArrayList<>();
                        newList.add(new GameCommentItem(true, "最新评论"));
                        for (GameCommentResp.DataBean.DatasBean data : list) {
                            newList.add(new GameCommentItem(data));
                        }
                        mAdapter.addData(newList);
                    }

                    if (list.size() == 20) {
                        mAdapter.loadMoreComplete();
                    }
                    else if (list.size()< 20) {
                        mAdapter.loadMoreEnd();
                    }

                    // Header views are not in getData, so with no hot and no new comments the size
                    // is 0 and the empty view shows.
                    if (mAdapter.getData().size() <= 1) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void loadMore() {
        // Incremented before the request; the failure paths decrement it so a retry asks for the
        // same page.
        mIndex++;
        String url = ApiGame.getNewComment(mArticleId, mIndex);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                mIndex--;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                GameCommentResp resp = parseJson(response, GameCommentResp.class);
                if (resp != null && resp.isResult()) {
                    List<GameCommentResp.DataBean.DatasBean> list = resp.getData().getDatas();
                    List<GameCommentItem> newList = new ArrayList<>();
                    // Later pages carry no title item; they extend the newest-comments section at
                    // the end of the list.
                    for (GameCommentResp.DataBean.DatasBean data : list) {
                        newList.add(new GameCommentItem(data));
                    }
                    mAdapter.addData(newList);

                    if (list.size() == 20) {
                        mAdapter.loadMoreComplete();
                    }
                    else if (list.size()< 20) {
                        mAdapter.loadMoreEnd();
                    }
                }
                else {
                    mIndex--;
                    mAdapter.loadMoreFail();
                }
            }
        });
    }
}
