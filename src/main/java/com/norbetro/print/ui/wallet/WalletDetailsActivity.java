/*
 * Shows the wallet transaction history as a paged list that only grows through load-more.
 * pageIndex starts at 1, each load-more raises it before calling loadDetail, and loadDetail
 * fetches that page and appends it to mData. A failure steps pageIndex back so the next load-more
 * asks for the same page again, and a page shorter than 20 items ends paging.
 */
package com.norbetro.print.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.norbetro.print.adapter.WalletDetailAdapter;
import com.norbetro.print.bean.purse.WalletDetailResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiPurse;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @desc 钱包详情
 */
public class WalletDetailsActivity extends BaseActivity {
    // --------butterknife-----------
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_wallet_detail)
    YDVerticalRecycleView rvWalletDetail;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    // --------val--------------------
    private WalletDetailAdapter mAdapter;
    private List<WalletDetailResp.DataBean.DatasBean> mData;
    /**
     * The 1-based number of the most recently requested page; it never drops below 1.
     */
    private int pageIndex = 1;

    @Override protected void handleIntent(Intent intent) {

    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        ButterKnife.bind(this);

        tvTitle.setText("钱包明细");
        mData = new ArrayList<>();
        // The adapter is built on mData, and later setNewData calls pass the same list back.
        mAdapter = new WalletDetailAdapter(mData);
        rvWalletDetail.setAdapter(mAdapter);
        // Pull-to-refresh is off, so pages are only appended and never reloaded.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageIndex++;
                loadDetail();
            }
        });

        // The progress shown for the first page is hidden in both callbacks.
        showProgress();
        loadDetail();
    }

    @OnClick({R.id.btn_back, 2131297773})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        String url = ApiPurse.getBalanceDetail(pageIndex);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override public void onError(Call call, Exception e, int id) {
                hideProgress();
                // For example, a load-more raises pageIndex to 2; if that fails it goes back to 1,
                // so the next load-more requests page 2 again.
                if (pageIndex > 1) pageIndex--;
                refreshLayout.finishLoadMore(false);
            }

            @Override public void onResponse(String response, int id) {
                hideProgress();
                WalletDetailResp resp = parseJson(response, WalletDetailResp.class);
                if (resp == null || !resp.isResult() || resp.getData() == null
                        || resp.getData().getDatas() == null) {
                    if (pageIndex > 1) pageIndex--;
                    refreshLayout.finishLoadMore(false);
                    return;
                }

                List<WalletDetailResp.DataBean.DatasBean> subList =
                        resp.getData().getDatas();
                mData.addAll(subList);
                mAdapter.setNewData(mData);
                // A page with fewer than 20 items is taken as the last one: pages of 20 then 7
                // stop after page 2. If the total is an exact multiple of 20, one more empty page
                // is needed to end paging.
                if (subList.size() < 20) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                else {
                    refreshLayout.finishLoadMore(true);
                }
            }
        });
    }
}
