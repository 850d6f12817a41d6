/*
 * Shows a topic home screen: on creation it fetches the topic list with an HTTP GET, keeps the
 * reply's list in mList, and fills a header (title, text and cover image) from the first topic and
 * up to four topic labels from the first four entries. A tap on the book area or on a label looks
 * up the matching list index and opens ArticleTopicReadActivity with that topic as the "data"
 * extra. Until a list has loaded, those taps do nothing.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.article.TopicListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiArticle;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ArticleTopicHomeActivity extends BaseActivity {

    @BindView(R.id.fl_book)
    FrameLayout flBook;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    @BindView(R.id.tv_topic_1)
    TextView tvTopic1;
    @BindView(R.id.tv_topic_2)
    TextView tvTopic2;
    @BindView(R.id.tv_topic_3)
    TextView tvTopic3;
    @BindView(R.id.tv_topic_4)
    TextView tvTopic4;

    /**
     * Topics from the latest successful reply. It stays null until then, and only the first four
     * entries are ever shown or opened.
     */
    private List<TopicListResp.DataBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_topic_home);
        ButterKnife.bind(this);
        // The fetch starts right after binding because its callback writes into the bound views.
        loadTopicList();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Index n of mList serves label n+1. Each case returns early when the list is null or shorter
     * than n+1; for example, with two topics a tap on the third label is ignored.
     */
    @OnClick({R.id.btn_back, R.id.fl_book, R.id.tv_topic_1, R.id.tv_topic_2, R.id.tv_topic_3, R.id.tv_topic_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "topic_back");
                finish();
                break;
            // The book area and the first label share one case, so both open topic 0.
            case R.id.fl_book:
            case R.id.tv_topic_1:
                if(mList == null || mList.size() <= 0) return;
                TopicListResp.DataBean item = mList.get(0);
                Intent intent = new Intent(this, ArticleTopicReadActivity.class);
                // The topic travels as a serializable extra under "data", and the read screen
                // reads it back with that same key.
                intent.putExtra("data", item);
                startActivity(intent);
                break;
            case R.id.tv_topic_2:
                if(mList == null || mList.size() <= 1) return;
                item = mList.get(1);
                intent = new Intent(this, ArticleTopicReadActivity.class);
                intent.putExtra("data", item);
                startActivity(intent);
                break;
            case R.id.tv_topic_3:
                if(mList == null || mList.size() <= 2) return;
                item = mList.get(2);
                intent = new Intent(this, ArticleTopicReadActivity.class);
                intent.putExtra("data", item);
                startActivity(intent);
                break;
            case R.id.tv_topic_4:
                if(mList == null || mList.size() <= 3) return;
                item = mList.get(3);
                intent = new Intent(this, ArticleTopicReadActivity.class);
                intent.putExtra("data", item);
                startActivity(intent);
                break;
        }
    }


    /**
     * Progress is shown before the request and hidden in both callbacks, so the indicator clears
     * whether the call fails or succeeds.
     */
    private void loadTopicList() {
        showProgress();
        String url = ApiArticle.getTopicList();
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure mList keeps its old value, so if nothing loaded earlier the
                        // topic taps stay inert.
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        TopicListResp resp = parseJson(response, TopicListResp.class);
                        // The list is replaced and redrawn only for a parsed, successful reply
                        // that carries data. An empty list passes this check but then fills
                        // nothing in showTopicList.
                        if (resp != null && resp.isResult() && resp.getData() != null) {
                           mList = resp.getData();
                            showTopicList();
                        }
                    }
                });
    }

    /**
     * Each size test covers one more slot. For a three-item list the first three blocks run, and
     * label four keeps whatever state the layout gave it.
     */
    private void showTopicList() {
        if(mList.size() > 0) {
            tvTitle.setText(mList.get(0).getTopicName());
            tvContent.setText(mList.get(0).getContent());
            tvTopic1.setText(mList.get(0).getTopicName());
            tvTopic1.setVisibility(View.VISIBLE);
            // The cover URL is the server base plus the image path from the reply, joined as plain
            // strings.
            ivCover.setImageURI(Uri.parse(ApiBase.SERVER_URL_DOT_NET+mList.get(0).getImage()));
        }
        if(mList.size() > 1) {
            tvTopic2.setText(mList.get(1).getTopicName());
            tvTopic2.setVisibility(View.VISIBLE);
        }
        if(mList.size() > 2) {
            tvTopic3.setText(mList.get(2).getTopicName());
            tvTopic3.setVisibility(View.VISIBLE);
        }
        if(mList.size() > 3) {
            tvTopic4.setText(mList.get(3).getTopicName());
            tvTopic4.setVisibility(View.VISIBLE);
        }
    }
}
