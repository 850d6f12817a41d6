/*
 * Shows a paged, pull-to-refresh list of shared documents, fetched as JSON ten at a time.
 * Pull-down calls refresh(), which resets to page 1 and marks the load as a refresh. Pull-up calls
 * loadMore(), which advances the page first. Both go through loadAllDoc(). On a good response its
 * callback hands the data to setData(), which replaces or appends rows depending on the shared
 * isRefersh flag. On any failure it winds back the page number and switches the state layout to
 * its no-network or failed view. Tapping a row opens either a web page or the document detail
 * screen.
 */
package com.norbetro.print.ui.doclib;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.DocLibVo;
import com.norbetro.print.bean.article.DocListCommentResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.image.ImageUtil;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DoclistAllActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_target)
    YDVerticalRecycleView rvDocList;
    @BindView(R.id.state_layout)
    MultiStateLayout stateLayout;//当前页面展示的View集合类，可根据Page的展示状态切换View
    /**
     * Adapter created over docLibVos; setData() later replaces or extends its rows.
     */
    private BaseQuickAdapter<DocLibVo, BaseViewHolder> mDocadapter;
    private List<DocLibVo> docLibVos;
    /**
     * True while the request in flight was started by refresh() and false for loadMore(); it
     * decides whether results replace or append rows and whether the page number is rolled back on
     * failure.
     */
    private boolean isRefersh = false;
    /**
     * 1-based page index sent to the server; loadMore() raises it before the request, so it
     * already names the page being fetched.
     */
    private int mPageNum = 1;//当前页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doc_all);
        ButterKnife.bind(this);
        tvTitle.setText("共享文档");
        docLibVos = new ArrayList<>();
        mDocadapter = new BaseQuickAdapter<DocLibVo, BaseViewHolder>(
                R.layout.item_home_doc,
                docLibVos) {
            @Override
            protected void convert(BaseViewHolder helper, DocLibVo item) {
                ImageView imageView = helper.getView(R.id.file_lib_image);
                // The item's image path is appended to the server base URL, and the placeholder is
                // shown while the image loads.
                Glide.with(mContext).load(UrlsDotNet.SERVER_URL + item.getTitleImgUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.pic_null))
                        .into(imageView);
                // A null title or label is shown as an empty string, and the label view is hidden
                // whenever the label is null or empty.
                helper.setText(R.id.file_lib_title, item.getTitleBar() == null ? "" : item.getTitleBar());
                helper.setText(R.id.flag_message, item.getLabel() == null ? "" : item.getLabel());
                if (!TextUtils.isEmpty(item.getLabel())) {
                    helper.setVisible(R.id.flag_message, true);
                } else {
                    helper.setVisible(R.id.flag_message, false);
                }
            }

            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                // Sizes the image view through ImageUtil before the base class binds the row, so
                // convert() loads into an already sized view.
                ImageUtil.setImageWidthAndHeightForRl((ImageView) holder.getView(R.id.file_lib_image), 20);
                super.onBindViewHolder(holder, position);
            }
        };
        rvDocList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads the row from the adapter's current data, which setData() may have replaced
                // since the adapter was created.
                DocLibVo docLibVo = mDocadapter.getData().get(position);
                if (docLibVo != null) {
                    Intent intent = new Intent();
                    // Jump-mode items open their jumpUrl in the web view along with the title;
                    // other items open the detail screen keyed by documentLibraryId. A null title
                    // or URL is passed as an empty string.
                    if (docLibVo.isJumpMode()) {
                        intent.putExtra("title", docLibVo.getTitleBar() == null ? "" : docLibVo.getTitleBar());
                        intent.putExtra("mUrl", docLibVo.getJumpUrl() == null ? "" : docLibVo.getJumpUrl());
                        intent.setClass(DoclistAllActivity.this, WebviewActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("documentLibraryId", docLibVo.getDocumentLibraryId());
                        intent.setClass(DoclistAllActivity.this, DocLibDetailActivity.class);
                        startActivity(intent);
                    }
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

        rvDocList.setAdapter(mDocadapter);
        // Starts the first load as a pull-to-refresh, which reaches refresh() through the listener
        // set below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);//开启上拉加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            //设置加载监听
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //设置刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        // The retry button on the no-network or failed view reloads from page 1, not from the page
        // that failed.
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                //网络加载失败，点击刷新按钮的回调
                refresh();
            }
        });

    }

    @OnClick(R.id.btn_back)
    public void onClick() {
        // Records a stats event before closing.
        UMStatsService.functionStats(this, "friend_back");
        finish();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    private void loadAllDoc() {
        // Without a connection no request is sent, and both the refresh and load-more animations
        // are closed so the layout does not keep spinning.
        if (!NetworkUtils.isConnected()) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // A failed load-more undoes the increment from loadMore(). For example, if fetching
            // page 3 fails, mPageNum goes back to 2 and the next pull-up asks for page 3 again; a
            // refresh stays on page 1.
            if (!isRefersh()) {
                mPageNum--;
            }
            stateLayout.showNoNetwork();
        } else {
            // Requests ten items of the current page.
            String url = Urls.getDocList(mPageNum, 10);
            OkHttpUtils.get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            if (!isRefersh()) {
                                mPageNum--;
                            }
                            stateLayout.showLoadFailed();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            refreshLayout.finishRefresh();
                            // A response counts as good only when it parses, its result flag is
                            // true and its list is non-null; an empty list still goes to
                            // setData().
                            DocListCommentResp javaResponse = parseJson(response, DocListCommentResp.class);
                            if (javaResponse != null && javaResponse.isResult() && javaResponse.getList() != null) {
                                stateLayout.showLoadSuccess();
                                setData(javaResponse);
                            } else {
                                // Only load-more needs closing here, because finishRefresh() was
                                // already called for every response above.
                                refreshLayout.finishLoadMore();
                                if (!isRefersh()) {
                                    mPageNum--;
                                }
                                stateLayout.showLoadFailed();
                            }
                        }
                    });
        }

    }

    public boolean isRefersh() {
        return isRefersh;
    }

    public void setRefersh(boolean refersh) {
        isRefersh = refersh;
    }

    /**
     * An empty load-more page leaves the adapter untouched, but the total is still checked below.
     */
    public void setData(DocListCommentResp response) {
        // Returns early on a null response.
        if (ObjectUtils.isEmpty(response)) {
            return;
        }
        List<DocLibVo> data = response.getList();
        if (ObjectUtils.isNotEmpty(data)) {
            // A refresh replaces the rows with the first page; a load-more appends the new page
            // after the existing rows.
            if (isRefersh()) {
                refreshLayout.finishRefresh();
                mDocadapter.setNewData(data);
            } else {
                refreshLayout.finishLoadMore();
                mDocadapter.addData(data);
            }
        } else if (isRefersh()) {
            // An empty first page clears the rows left from earlier loads.
            mDocadapter.setNewData(data);
        } else {
            refreshLayout.finishLoadMore();
        }

        // Paging stops once the rows shown reach the server total. For example, a total of 23 with
        // pages of 10 gives 10, 20, then 23 rows, and only after the third page is no-more-data
        // set.
        if (mDocadapter.getItemCount() >= response.getTotal()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    public void refresh() {
        // Turns off the adapter's built-in load-more; paging here is driven by the refresh
        // layout's listeners.
        mDocadapter.setEnableLoadMore(false);
        setRefersh(true);
        mPageNum = 1;
        loadAllDoc();
    }

    public void loadMore() {
        mPageNum++;
        setRefersh(false);
        loadAllDoc();
    }

}
