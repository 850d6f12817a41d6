/*
 * Shows two entries, comments and likes, each with a badge of its unread count, and opens the
 * matching list screen when tapped. Each onResume fetches both counts from
 * Urls.getCommentAndLikeCount and passes them to showCount. A network error or an unreadable reply
 * changes nothing, so the badges keep whatever they showed before.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.norbetro.print.bean.article.NotificationCountResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 消息通知: two entries, comments and likes, each with its unread count. They open
 * NotificationCommentActivity and NotificationLikeActivity.
 */
public class NotificationActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        tvTitle.setText("消息通知");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts are reloaded on return, since opening or clearing a list changes them.
        loadCommentAndLikeCount();
    }

    /**
     * This screen uses no extras.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.rl_comment, R.id.rl_like})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.rl_comment:
                startActivity(new Intent(this, NotificationCommentActivity.class));
                break;
            case R.id.rl_like:
                startActivity(new Intent(this, NotificationLikeActivity.class));
                break;
        }
    }

    private void loadCommentAndLikeCount() {
        String url = Urls.getCommentAndLikeCount();
        // The request is tagged with the activity so it can be cancelled by tag.
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            // Errors are dropped on purpose here: the badges simply keep their previous values.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                NotificationCountResponse resp = null;
                // An unparsable body leaves resp null, which the check below treats like a missing
                // reply.
                try {
                    resp = new Gson().fromJson(response, NotificationCountResponse.class);
                } catch (Exception e) {
                }
                // Both badges update together, only when the reply carries a data object.
                if (resp != null && resp.getData() != null) {
                    showCount(tvCommentCount, resp.getData().getComment());
                    // The like count comes from the reply's zan field.
                    showCount(tvLikeCount, resp.getData().getZan());
                }
            }
        });
    }

    /**
     * The badge shows only a count above zero.
     */
    private void showCount(TextView tvCount, int count) {
        // The text is set even when the badge is hidden, e.g. 0 or -1 become "0"/"-1" on a GONE
        // view, while 3 shows "3".
        tvCount.setText(String.valueOf(count));
        tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
