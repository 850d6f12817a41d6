/*
 * Lists comment notifications fetched from the server and lets the user clear them. onCreate binds
 * the views, init builds the adapter and the row click handler, and loadComment fetches the list.
 * Its reply replaces both mCommentList and the adapter data, so the click handler indexes the same
 * list the rows show. Tapping a row opens ArticleCommentActivity for that comment. The clear
 * button asks for confirmation, calls clearComment, and a successful reply reloads the list
 * through loadComment.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.norbetro.print.bean.article.ClearCommentResponse;
import com.norbetro.print.bean.article.NotificationCommentResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class NotificationCommentActivity extends BaseActivity {

    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_comment_list)
    YDVerticalRecycleView rvCommentList;

    /**
     * One row per DatasBean; its contents are replaced through setNewData each time loadComment
     * succeeds.
     */
    private BaseQuickAdapter<NotificationCommentResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;

    /**
     * The list last returned by the server, null until the first successful load; row clicks read
     * from it by adapter position, so it must be the same list handed to the adapter.
     */
    private List<NotificationCommentResponse.DataBean.DatasBean> mCommentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_comment);
        // Binding must come after setContentView so the @BindView fields resolve against the
        // inflated layout, and before init, which uses them.
        ButterKnife.bind(this);

        init();

        // The request starts after init so mAdapter already exists when the response calls
        // setNewData.
        loadComment();
    }

    private void init() {
        tvTitle.setText("评论");
        tvOperation.setText("清空");
        // mCommentList is still null here; rows appear only once loadComment passes a list through
        // setNewData.
        mAdapter = new BaseQuickAdapter<NotificationCommentResponse.DataBean.DatasBean, BaseViewHolder>(R.layout.item_article_notification_comment, mCommentList) {
            @Override
            protected void convert(BaseViewHolder helper, NotificationCommentResponse.DataBean.DatasBean item) {
                ImageView imgAvatar = helper.getView(R.id.img_avatar);
                // The item's head image path is appended to UrlsDotNet.SERVER_URL to form the full
                // image address; the last argument is passed to showAvatar unchanged.
                showAvatar(UrlsDotNet.SERVER_URL + item.getUserHeadUrl(), imgAvatar, 1);
                helper.setText(R.id.tv_user_name, item.getCommentUserName());
                helper.setText(R.id.tv_comment, item.getDescs());
            }
        };

        rvCommentList.setAdapter(mAdapter);
        rvCommentList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Position i indexes mCommentList directly, which matches the row because the
                // adapter holds that same list; the extras name the article, the commenting user,
                // the comment and the nickname, and is_comment_article false marks the target as a
                // comment rather than the article.
                Intent intent = new Intent(NotificationCommentActivity.this, ArticleCommentActivity.class);
                intent.putExtra("article_id", mCommentList.get(i).getArticleId());
                intent.putExtra("comment_user_id", mCommentList.get(i).getCommentUserId());
                intent.putExtra("comment_id", mCommentList.get(i).getId());
                intent.putExtra("comment_user_nick", mCommentList.get(i).getCommentUserName());
                intent.putExtra("is_comment_article", false);
                startActivity(intent);
            }

            // Long clicks and child view clicks are left unhandled; SimpleClickListener declares
            // all four callbacks abstract, so each needs an override.
            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });
    }

    /**
     * The screen takes no arguments from the launching intent.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                // clearComment runs only from the dialog's ok callback, so dismissing the dialog
                // leaves the list as it is.
                new YDConfirmDialog()
                        .title("确认清空评论记录？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                clearComment();
                            }
                        });
                break;
        }
    }

    /**
     * Shows a progress indicator and requests the comment notifications with a request tagged with
     * this activity. A network error, a null parse result or a false result flag each hide the
     * indicator and show the server error message.
     */
    private void loadComment() {
        showProgress();
        String url = Urls.getNotificationComment();
        OkHttpUtils.get().tag(this)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                // Gson returns null for an empty body, which the null check below covers before
                // isResult is read.
                NotificationCommentResponse notificationCommentResponse = new Gson().fromJson(response, NotificationCommentResponse.class);
                if (notificationCommentResponse != null && notificationCommentResponse.isResult()) {
                    mCommentList = notificationCommentResponse.getData().getDatas();
                    mAdapter.setNewData(mCommentList);
                    // The empty view goes into the recycler view's parent, so an empty list from
                    // the server shows the comment empty layout.
                    mAdapter.setEmptyView(R.layout.empty_view_article_comment, (ViewGroup) rvCommentList.getParent());
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }


    /**
     * Sends the clear request without a progress indicator. Only a reply whose result is true
     * triggers loadComment, which then fetches the list again from the server; any other outcome
     * leaves the screen unchanged.
     */
    private void clearComment() {
        String url = Urls.clearNotificationComment();
        OkHttpUtils.get().tag(this)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ClearCommentResponse clearCommentResponse = new Gson().fromJson(response, ClearCommentResponse.class);
                if (clearCommentResponse != null && clearCommentResponse.isResult()) {
                    loadComment();
                }
            }
        });
    }
}
