/*
 * Shows the comments of one article with their nested replies, and sends new comments, replies and
 * likes. handleIntent supplies the article id and the first reply target. init builds an outer
 * adapter that gives each row its own nested reply adapter, and loadComment fetches the list and
 * replaces the adapter data. The fields mIsCommentArticle, mBackCommentUserId and mBackCommentId
 * are the shared reply target. Taps on a comment or reply set them, the comment-article button
 * resets the mode, and the send button reads them to choose commentArticle or commentSomeOne. Both
 * send paths reload the whole list once the server answers.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.article.ArticleCommentResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.TimeUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleCommentActivity extends BaseActivity {
    /**
     * Intent extra keys. handleIntent reads the first four, and init reads COMMENT_USER_NICK to
     * pre-fill the reply hint.
     */
    public static final String ARTICLE_ID = "article_id";
    public static final String COMMENT_USER_ID = "comment_user_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String IS_COMMENT_ARTICLE = "is_comment_article";
    public static final String COMMENT_USER_NICK = "comment_user_nick";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_comment)
    EditText edComment;
    @BindView(R.id.rv_comment)
    YDVerticalRecycleView rvComment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Article whose comments are loaded and posted to; it is 0 when the extra is absent.
     */
    private int mArticleId;
    /**
     * Reply target passed to commentSomeOne. Every tap on a comment or reply overwrites it, so the
     * last tap before sending wins.
     */
    private int mBackCommentUserId;
    private int mBackCommentId;
    /**
     * True sends the text as a new comment on the article; false sends it as a reply to the target
     * above.
     */
    private boolean mIsCommentArticle = true;

    /**
     * Still null when init builds the adapter; loadComment fills it from the response and hands it
     * to setNewData.
     */
    private List<ArticleCommentResponse.DataBean.DatasBean> mCommentList;
    private BaseQuickAdapter<ArticleCommentResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;
    /**
     * Nested reply adapters currently attached to row views; each bind removes the row's previous
     * adapter and adds the new one.
     */
    private List<BaseQuickAdapter<ArticleCommentResponse.DataBean.DatasBean.BacklistBean.BackDataBean, BaseViewHolder>> mAdapterList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_comment);
        ButterKnife.bind(this);
        init();
        loadComment();
    }

    private void init() {
        tvTitle.setText("评论");
        // Send starts disabled, and the watcher enables it only while the box holds text, so an
        // empty comment cannot be sent.
        tvSend.setEnabled(false);
        // When opened as a reply, the hint names the person being answered.
        if (getIntent().getStringExtra(COMMENT_USER_NICK) != null) {
            edComment.setHint("回复:" + getIntent().getStringExtra(COMMENT_USER_NICK));
        }
        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSend.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mAdapter = new BaseQuickAdapter<ArticleCommentResponse.DataBean.DatasBean, BaseViewHolder>(R.layout.item_article_comment_list, mCommentList) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleCommentResponse.DataBean.DatasBean datasBean) {
                ImageView imgAvatar = (ImageView) helper.getView(R.id.img_avatar);
                showAvatar(UrlsDotNet.SERVER_URL + datasBean.getUserHeadUrl(), imgAvatar, 1);
                helper.setText(R.id.tv_nick, datasBean.getUserNick());
                helper.setText(R.id.tv_time, TimeUtil.convertDateToTimeStr(datasBean.getCreateTime()));

                // The like counter is drawn checked only when getIsZan() is 1.
                helper.setChecked(R.id.tv_like_times, datasBean.getIsZan() == 1);

                helper.setText(R.id.tv_like_times, String.valueOf(datasBean.getZanNum()));
                helper.setText(R.id.tv_comment_content, datasBean.getDescs());
                helper.getView(R.id.tv_comment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Makes the next send a reply to this top-level comment and its author.
                        edComment.setHint("回复:" + datasBean.getUserNick());
                        mBackCommentUserId = datasBean.getCommentUserId();
                        mBackCommentId = datasBean.getId();
                        mIsCommentArticle = false;
                    }
                });

                helper.getView(R.id.tv_like_times).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips the like state and count locally before the request is sent. For
                        // example, liked with 5 becomes unliked with 4, and unliked with 5 becomes
                        // liked with 6.
                        if(datasBean.getIsZan() == 1){
                            datasBean.setIsZan(0);
                            datasBean.setZanNum(datasBean.getZanNum() - 1);
                            helper.setChecked(R.id.tv_like_times, false);
                            helper.setText(R.id.tv_like_times, String.valueOf(datasBean.getZanNum()));
                        }else{
                            datasBean.setIsZan(1);
                            datasBean.setZanNum(datasBean.getZanNum() + 1);
                            helper.setChecked(R.id.tv_like_times, true);
                            helper.setText(R.id.tv_like_times, String.valueOf(datasBean.getZanNum()));
                        }

                        likeOrCancelLikeComment(String.valueOf(datasBean.getId()));
                    }
                });
                // Rows that have a backlist get a new nested adapter built over its reply data on
                // every bind.
                if (datasBean.getBacklist() != null) {
                    List<ArticleCommentResponse.DataBean.DatasBean.BacklistBean.BackDataBean> backList = datasBean.getBacklist().getDatas();

                    BaseQuickAdapter<ArticleCommentResponse.DataBean.DatasBean.BacklistBean.BackDataBean, BaseViewHolder> adapter = new BaseQuickAdapter<ArticleCommentResponse.DataBean.DatasBean.BacklistBean.BackDataBean, BaseViewHolder>(R.layout.item_article_sub_comment, backList) {
                        @Override
                        protected void convert(BaseViewHolder helper, final ArticleCommentResponse.DataBean.DatasBean.BacklistBean.BackDataBean backDataBean) {

                            String backCommentUserName = backDataBean.getBackCommentUserName();
                            String commentUserName = backDataBean.getCommentUserName();
                            String comment = backDataBean.getDescs();


                            // For names "Ann" and "Bo", the text is "Ann回复Bo:..." with 回复 taking
                            // two characters. The first span colours indices 0 to 3 pink, and the
                            // second colours 5 to 7 blue.
                            String itemStr = commentUserName + "回复" + backCommentUserName + ":" + comment;

                            ForegroundColorSpan backCommentColorSpan = new ForegroundColorSpan(Color.rgb(255, 146, 176));
                            ForegroundColorSpan commentColorSpan = new ForegroundColorSpan(Color.rgb(5, 124, 255));

                            SpannableString spannableString = new SpannableString(itemStr);
                            // The spans are set with SPAN_EXCLUSIVE_INCLUSIVE, but the string is
                            // never edited, so only their start and end indices matter here.
                            spannableString.setSpan(backCommentColorSpan, 0, commentUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            spannableString.setSpan(commentColorSpan, commentUserName.length() + 2, commentUserName.length() + 2 + backCommentUserName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            helper.setText(R.id.tv_sub_comment, spannableString);
                            helper.getView(R.id.tv_sub_comment).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    edComment.setHint("回复:" + backDataBean.getCommentUserName());
                                    mBackCommentUserId = backDataBean.getCommentUserId();
                                    // Targets the reply's author but sends the parent comment's id
                                    // as the comment id.
                                    mBackCommentId = datasBean.getId();
                                    mIsCommentArticle = false;
                                }
                            });
                        }
                    };
                    YDVerticalRecycleView rvSubComment = (YDVerticalRecycleView) helper.getView(R.id.rv_sub_comment_list);
                    // Drops the adapter this recycled view held before swapping in the new one, so
                    // reused rows do not pile up old adapters in mAdapterList.
                    mAdapterList.remove(rvSubComment.getAdapter());
                    rvSubComment.setAdapter(adapter);
                    mAdapterList.add(adapter);
                }
            }
        };
        // The empty view is placed in the list's parent and shows while the adapter has no data,
        // including before the first response.
        mAdapter.setEmptyView(R.layout.empty_view_article_comment, (ViewGroup) rvComment.getParent());
        rvComment.setAdapter(mAdapter);
        // Row binding runs in a later layout pass, after this assignment, so convert can use
        // mAdapterList without finding it null.
        mAdapterList = new ArrayList<>();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Missing extras fall back to 0 ids and article mode, which means a plain comment on the
        // article.
        mArticleId = intent.getIntExtra(ARTICLE_ID, 0);
        mBackCommentUserId = intent.getIntExtra(COMMENT_USER_ID, 0);
        mBackCommentId = intent.getIntExtra(COMMENT_ID, 0);
        mIsCommentArticle = intent.getBooleanExtra(IS_COMMENT_ARTICLE, true);
    }

    @OnClick({R.id.btn_back, R.id.tv_send, R.id.tv_comment_article})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_comment_article:
                // Back to commenting on the article; the old target ids stay but are ignored while
                // the flag is true.
                edComment.setHint("评一下");
                mIsCommentArticle = true;
                break;
            case R.id.tv_send:
                if (mIsCommentArticle) {
                    commentArticle();
                } else {
                    commentSomeOne();
                }
                // The box clears as soon as a request starts; the error callbacks put the captured
                // text back.
                edComment.setText("");
                break;
        }
    }

    private void loadComment() {
        // Content is hidden while loading, and both callbacks show it again.
        llContent.setVisibility(View.GONE);
        showProgress();
        String url = Urls.getAllComment(mArticleId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                llContent.setVisibility(View.VISIBLE);
                hideProgress();
                Tools.makeToast(ArticleCommentActivity.this, "加载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                llContent.setVisibility(View.VISIBLE);
                hideProgress();
                ArticleCommentResponse articleCommentResponse = new Gson().fromJson(response, ArticleCommentResponse.class);
                // Each load replaces the entire list rather than appending, which is how a newly
                // sent comment appears.
                mCommentList = articleCommentResponse.getData().getDatas();
                mAdapter.setNewData(mCommentList);
            }
        });
    }

    /**
     * One request serves both like and unlike; both callbacks are empty, so the locally toggled
     * state is kept whatever the server answers.
     */
    private void likeOrCancelLikeComment(String commentId){
        String url= Urls.likeOrCancelLikeComment(commentId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

            }
        });
    }



    private void commentArticle() {
        // The text is captured in a final local so onError can restore it after onClick has
        // cleared the box.
        final String comment = edComment.getText().toString();
        String url = Urls.commentArticle(mArticleId, comment);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                edComment.setText(comment);
                Tools.makeToast(ArticleCommentActivity.this, "评论失败");
            }

            @Override
            public void onResponse(String response, int id) {
                JavaResponse javaResponse = new Gson().fromJson(response, JavaResponse.class);
                if (javaResponse.getResult()) {
                    Tools.makeToast(ArticleCommentActivity.this, "评论成功");
                } else {
                    Tools.makeToast(ArticleCommentActivity.this, "评论失败");
                }
                // Reloads whether the server reports success or failure.
                loadComment();
            }
        });
    }


    private void commentSomeOne() {
        final String comment = edComment.getText().toString();
        // Uses the target fields as they stand at send time, including values set by the latest
        // tap.
        String url = Urls.commentSomeOne(mArticleId, comment, mBackCommentUserId, mBackCommentId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                edComment.setText(comment);
                Tools.makeToast(ArticleCommentActivity.this, "回复失败");
            }

            @Override
            public void onResponse(String response, int id) {
                JavaResponse javaResponse = new Gson().fromJson(response, JavaResponse.class);
                if (javaResponse.getResult()) {
                    Tools.makeToast(ArticleCommentActivity.this, "回复成功");
                } else {
                    Tools.makeToast(ArticleCommentActivity.this, "回复失败");
                }
                loadComment();
            }
        });
    }
}
