/*
 * Lists like notifications fetched from the server and lets the user clear them. onCreate binds
 * the views, init builds the adapter and the row click handler, and loadLike fetches the list. Its
 * reply replaces both mLikeList and the adapter data, so row clicks read the same list the rows
 * show. Tapping a row opens ArticleCommentActivity for that entry's comment. The clear button asks
 * for confirmation and calls clearLike, whose successful reply reloads the list through loadLike.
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
import com.norbetro.print.bean.article.ClearLikeResponse;
import com.norbetro.print.bean.article.NotificationLikeResponse;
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

public class NotificationLikeActivity extends BaseActivity {

    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_like_list)
    YDVerticalRecycleView rvLikeList;

    /**
     * Here the response data is itself the list of DataBean rows, with no nested page object.
     */
    private BaseQuickAdapter<NotificationLikeResponse.DataBean, BaseViewHolder> mAdapter;

    /**
     * Null until the first successful load; row clicks index it by adapter position, so it must
     * stay the list passed to setNewData.
     */
    private List<NotificationLikeResponse.DataBean> mLikeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_like);
        // Binding follows setContentView so the fields resolve against the inflated layout, and
        // precedes init, which uses them.
        ButterKnife.bind(this);

        init();

        // The load starts after init so mAdapter exists when its response calls setNewData.
        loadLike();
    }

    private void init(){
        tvTitle.setText("喜欢");
        tvOperation.setText("清空");
        // mLikeList is still null here; rows appear once loadLike passes a list through
        // setNewData.
        mAdapter = new BaseQuickAdapter<NotificationLikeResponse.DataBean, BaseViewHolder>(R.layout.item_article_notification_like, mLikeList) {
            @Override
            protected void convert(BaseViewHolder helper, NotificationLikeResponse.DataBean item) {
                ImageView imgAvatar = helper.getView(R.id.img_avatar);
                // The entry's head image path is appended to UrlsDotNet.SERVER_URL to form the
                // full image address; the last argument goes to showAvatar unchanged.
                showAvatar(UrlsDotNet.SERVER_URL + item.getUserHeaderImg(), imgAvatar, 1);
                helper.setText(R.id.tv_user_name, item.getUserNick());
            }
        };
        rvLikeList.setAdapter(mAdapter);
        rvLikeList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Open the comment page of the liked item
                Intent intent = new Intent(NotificationLikeActivity.this, ArticleCommentActivity.class);
                // putExtra replaces an existing value with the same key, so the intent ends up
                // carrying one value each for article_id, comment_user_id and comment_user_nick.
                intent.putExtra("article_id", mLikeList.get(i).getArticleId());
                // The user shown on the comment page is taken from getUpUserId of the like entry.
                intent.putExtra("comment_user_id", mLikeList.get(i).getUpUserId());
                intent.putExtra("comment_user_nick", mLikeList.get(i).getUserNick());

                intent.putExtra("article_id", mLikeList.get(i).getArticleId());
                intent.putExtra("comment_user_id", mLikeList.get(i).getUpUserId());
                // comment_id comes from the entry's comment id, and is_comment_article false marks
                // the target as a comment rather than the article.
                intent.putExtra("comment_id", mLikeList.get(i).getCommentId());
                intent.putExtra("comment_user_nick", mLikeList.get(i).getUserNick());
                intent.putExtra("is_comment_article", false);
                startActivity(intent);
            }

            // Only plain row clicks are handled; SimpleClickListener declares all four callbacks
            // abstract, so each needs an override.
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
                // clearLike runs only from the dialog's ok callback, so cancelling keeps the list.
                new YDConfirmDialog()
                        .title("确认清空喜欢记录？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                clearLike();
                            }
                        });
                break;
        }
    }

    /**
     * Shows a progress indicator and fetches the like notifications with a request tagged with
     * this activity. A network error, a null parse result or a false result flag each hide the
     * indicator and show the server error message.
     */
    private void loadLike(){
        showProgress();
        String url = Urls.getNotificationLike();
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
                // Gson returns null for an empty body, which the null check covers before isResult
                // is read.
                NotificationLikeResponse notificationLikeResponse = new Gson().fromJson(response, NotificationLikeResponse.class);
                if (notificationLikeResponse != null && notificationLikeResponse.isResult()){
                    // The empty view is attached before the new data arrives, and an empty list
                    // from getData still shows the like empty layout in the recycler view's
                    // parent.
                    mAdapter.setEmptyView(R.layout.empty_view_article_comment_like, (ViewGroup) rvLikeList.getParent());
                    mLikeList = notificationLikeResponse.getData();
                    mAdapter.setNewData(mLikeList);
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Sends the clear request without a progress indicator. Only a reply whose result is true
     * calls loadLike, which fetches the list again from the server; any other outcome leaves the
     * screen unchanged.
     */
    private void clearLike(){
        String url = Urls.clearNotificationLike();
        OkHttpUtils.get().tag(this)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                ClearLikeResponse clearLikeResponse = new Gson().fromJson(response, ClearLikeResponse.class);
                if (clearLikeResponse != null && clearLikeResponse.isResult()){
                    loadLike();
                }
            }
        });
    }
}
