/*
 * Searches articles by the text in the search field when the keyboard's search action fires and
 * lists the results; tapping one opens ArticleDetailsActivity. onEditorAction reads the field and
 * calls searchArticle, whose callback replaces mArticleList and the adapter data together so row
 * clicks index the shown list. A failed request shows an empty list with the search empty view and
 * a toast. Requests are tagged with the activity and cancelled by tag in onDestroy.
 */
package com.norbetro.print.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.norbetro.print.bean.article.ArticleListResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The activity registers itself on the search field so it receives the keyboard's action key.
 */
public class SearchArticleActivity extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.ed_search_article)
    WithDelEditText edSearchArticle;
    @BindView(R.id.rv_article_list)
    YDVerticalRecycleView rvArticleList;

    private BaseQuickAdapter<ArticleListResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;

    /**
     * Null until the first search returns; replaced wholesale by each response or error.
     */
    private List<ArticleListResponse.DataBean.DatasBean> mArticleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);

        ButterKnife.bind(this);
        // No request is made here; the list stays empty until the first search.
        init();
    }

    private void init() {
        edSearchArticle.setOnEditorActionListener(this);
        mAdapter = new BaseQuickAdapter<ArticleListResponse.DataBean.DatasBean, BaseViewHolder>(R.layout.item_article_list, mArticleList) {
            @Override
            protected void convert(BaseViewHolder helper, ArticleListResponse.DataBean.DatasBean item) {
                helper.setText(R.id.tv_type, item.getClassName());
                helper.setText(R.id.tv_title, item.getTitle());
                helper.setText(R.id.tv_author, "文/" + item.getAuthor());
                helper.setText(R.id.tv_comment, item.getSmallNote());
                // The read count is turned into text with String.valueOf before it is shown.
                helper.setText(R.id.tv_view_times, String.valueOf(item.getReadTimes()));
                ImageView imgCover = helper.getView(R.id.img_cover);
                // The cover path is appended to UrlsDotNet.SERVER_URL to form the full image
                // address; 0 is passed to loadImg unchanged.
                loadImg(UrlsDotNet.SERVER_URL + item.getCoverUrl(), imgCover, 0);
            }
        };
        rvArticleList.setAdapter(mAdapter);
        rvArticleList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // A position outside the current list is ignored; for example with 3 results, i =
                // 3 opens nothing.
                if (mArticleList.size() > i) {
                    Intent intent = new Intent(SearchArticleActivity.this, ArticleDetailsActivity.class);
                    intent.putExtra("article_id", mArticleList.get(i).getId());
                    startActivity(intent);
                }
            }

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

    @Override
    protected void handleIntent(Intent intent) {

    }


    @OnClick(R.id.btn_cancel)
    public void onClick() {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a query, but true is returned for every action, so all of
        // them count as handled.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String searchStr = edSearchArticle.getText().toString();
            // The text is sent as typed, with no trimming or length check, so an empty field still
            // issues a request.
            searchArticle(searchStr);
        }
        return true;
    }

    private void searchArticle(String searchStr) {
        String url = Urls.searchArticle(searchStr);
        OkHttpUtils.get().tag(this)
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A fresh empty list replaces earlier results so old matches are not left on
                // screen after a failed search.
                mArticleList = new ArrayList<>();
                mAdapter.setNewData(mArticleList);
                mAdapter.setEmptyView(R.layout.empty_view_search_article, (ViewGroup) rvArticleList.getParent());
                Toast.makeText(SearchArticleActivity.this, "搜索失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                ArticleListResponse articleListResponse = new Gson().fromJson(response, ArticleListResponse.class);
                // The results come from data.datas of the parsed reply and replace both the field
                // and the adapter contents.
                mArticleList = articleListResponse.getData().getDatas();
                mAdapter.setNewData(mArticleList);
                mAdapter.setEmptyView(R.layout.empty_view_search_article, (ViewGroup) rvArticleList.getParent());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this activity, so a search still in flight is dropped once
        // the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
