/*
 * Paged article list. Pages of 10 are fetched by number and appended to one list that backs the
 * adapter. The adapter's load-more callback advances the page counter before each further fetch.
 * Tapping a row opens ArticleDetailsActivity with that row's id, and every resume refreshes the
 * notification badge from the comment and like counts. Requests still pending under this
 * activity's tag are cancelled on destroy.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.bean.article.NotificationCountResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ArticleListActivity extends BaseActivity {

    @BindView(R.id.rv_article_list)
    YDVerticalRecycleView rvArticleList;
    @BindView(R.id.tv_notification)
    TextView tvNotification;
    /**
     * Backed by mArticleList, so rows change by adding to that list and notifying the adapter.
     */
    private BaseQuickAdapter<ArticleListResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;
    private List<ArticleListResponse.DataBean.DatasBean> mArticleList;

    /**
     * Number of the last requested page, starting at 1.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_list);
        ButterKnife.bind(this);
        init();
        showProgress();
        loadArticle();
    }

    private void init() {
        // The list must exist before the adapter is built, since the adapter is given it.
        mArticleList = new ArrayList<>();
        mAdapter = new BaseQuickAdapter<ArticleListResponse.DataBean.DatasBean, BaseViewHolder>
                (R.layout.item_article_list, mArticleList) {

            @Override
            protected void convert(BaseViewHolder holder, ArticleListResponse.DataBean
                    .DatasBean article) {
                holder.setText(R.id.tv_type, article.getClassName());
                holder.setText(R.id.tv_title, article.getTitle());
                // Author is shown with a "文/" prefix.
                holder.setText(R.id.tv_author, "文/"+article.getAuthor());
                holder.setText(R.id.tv_comment, article.getSmallNote());
                holder.setText(R.id.tv_view_times, String.valueOf(article.getReadTimes()));
                ImageView imgCover = holder.getView(R.id.img_cover);
                // The cover path is relative and is joined to the server base URL.
                loadImg(UrlsDotNet.SERVER_URL + article.getCoverUrl(), imgCover, 0);
            }
        };
        rvArticleList.setAdapter(mAdapter);

        rvArticleList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UMStatsService.functionStats(ArticleListActivity.this, "readlist_detail");
                // Guards against a position past the end of the list.
                if (mArticleList.size() > position) {
                    Intent intent=new Intent(ArticleListActivity.this,ArticleDetailsActivity
                            .class);
                    intent.putExtra(ArticleDetailsActivity.ARTICLE_ID,mArticleList.get(position)
                            .getId());
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request, so the failure paths in loadArticle step it
                // back.
                ++pageNo;
                loadArticle();
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_search,R.id.btn_notification})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "readdetail_back");
                finish();
                break;
            case R.id.btn_notification:
                UMStatsService.functionStats(this, "read_notice");
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.btn_search:
                UMStatsService.functionStats(this, "read_search");
                startActivity(new Intent(this, SearchArticleActivity.class));
                break;
        }
    }


    /**
     * The progress shown in onCreate is hidden on both success and error. Errors mark the load as
     * failed and step pageNo back so a retry requests the same page.
     */
    private void loadArticle() {
        String url = Urls.getArticleList(pageNo, 10);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                --pageNo;
                mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                ArticleListResponse articleListResponse = new Gson().fromJson(response,
                        ArticleListResponse.class);
                // A false result flag is handled like a network error.
                if (!articleListResponse.isResult()) {
                    --pageNo;
                    mAdapter.loadMoreFail();
                    return;
                }
                List<ArticleListResponse.DataBean.DatasBean> list = articleListResponse.getData()
                        .getDatas();
                // A missing or empty page ends paging, so load-more stops asking; pageNo stays at
                // the number of that empty page.
                if (list == null || list.size() == 0) {
                    mAdapter.loadMoreEnd();
                    return;
                }
                if (list.size() > 0) {
                    mAdapter.loadMoreComplete();
                }
                // New rows are appended. After pages 1 and 2 each return 10 rows, the list holds
                // 20.
                mArticleList.addAll(list);
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * Same badge rule as the detail screen: shown when either count is above zero, hidden
     * otherwise, and unchanged when the response has no data. Errors are ignored.
     */
    private void loadCommentAndLikeCount() {
        String url = Urls.getCommentAndLikeCount();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                NotificationCountResponse notificationCountResponse = new Gson().fromJson
                        (response, NotificationCountResponse.class);

                if(notificationCountResponse.getData() != null){

                    int commentCount = notificationCountResponse.getData().getComment();
                    int likeCount = notificationCountResponse.getData().getZan();
                    if(commentCount > 0 || likeCount > 0){
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCommentAndLikeCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list and badge requests still in flight, which were tagged with this
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
