/*
 * Shows the user's finished print orders, fetched with the filter "3,4", in a paged list with
 * pull-to-refresh and load-more. From a row the user can reprint by scanning a code, delete the
 * order with a long press, or open its details. onCreateView binds the views, then initVariable
 * builds the adapter and its click handling, and initResource routes refresh, load-more and reload
 * to refreshData and loadMoreData. pageNo is shared by those two loaders, and mOrder carries the
 * tapped order from the print button to onActivityResult. Every request is tagged with the
 * fragment, so onDestroy can cancel them.
 */
package com.norbetro.print.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.order.OrderListResponse;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.PrintPresenterImpl;
import com.norbetro.print.ui.base.YDLazyLoadFragment;
import com.norbetro.print.ui.common.YDDialogFactory;
import com.norbetro.print.ui.print.OrderDetailActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.utils.print.PrintUtil;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.view.statelayout.MultiStateLayout;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 已完成
 */

public class PrintedFragment extends YDLazyLoadFragment {

    /**
     * Null until ButterKnife.bind runs in onCreateView; the adapter and listeners below depend on
     * these views.
     */
    @BindView(R.id.swipe_target) YDVerticalRecycleView rvPrintedOrder;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.state_layout) MultiStateLayout stateLayout;

    /**
     * Built in initVariable with the holding activity; it starts the scanner and submits the
     * reprint once a code is read.
     */
    PrintPresenterImpl printPresenter;

    /**
     * Also the page-end test: a response shorter than 20 rows is treated as the last page.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Starts at 0 but refreshData sets it to 1 before its first request. loadMoreData increments
     * it first and decrements it on failure, so it always names the last page actually loaded.
     */
    private int pageNo = 0;
    /**
     * Index recorded when the user confirms a delete. The delete response finds the row to remove
     * by its order id.
     */
    private int mPosition;
    /**
     * Set when a row's print button is tapped and read in onActivityResult for its file id, so it
     * must be set before the scan result arrives.
     */
    private OrderListResponse.DataBean.DatasBean mOrder;

    BaseQuickAdapter<OrderListResponse.DataBean.DatasBean, BaseViewHolder> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle saveInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_printed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId. Binding must come before
        // initVariable, which sets the adapter on rvPrintedOrder.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // The adapter is created before the refresh listeners are wired, so refresh callbacks
        // never see a null mAdapter.
        initVariable();
        initResource();
        return rootView;
    }

    private void initVariable() {
        printPresenter = new PrintPresenterImpl(getHoldingActivity());
        mAdapter = new BaseQuickAdapter<OrderListResponse.DataBean.DatasBean, BaseViewHolder>(
                R.layout.printed_list_item,
                new ArrayList()){
            @Override
            protected void convert(BaseViewHolder holder, OrderListResponse.DataBean.DatasBean orderBean) {
                // Status 3 gets one icon and every other status gets the other, so a new status
                // value would show the second icon.
                if(orderBean.getOrderStatus() == 3) {
                    holder.setImageResource(R.id.img_order_state, R.drawable.ic_order_printing);
                }else{
                    holder.setImageResource(R.id.img_order_state, R.drawable.ic_order_print_failed);
                }
                holder.setText(R.id.tv_order_name, orderBean.getOrderFile().getFileName());
                holder.setText(R.id.tv_create_time, orderBean.getOrderUpdateTime());
                holder.setText(R.id.tv_setting,
                        PrintUtil.getSettingInfo(orderBean.getOrderSeting(), String.valueOf(orderBean.getOverPageSize())));
                // Registering btn_print routes its taps to onItemChildClick rather than
                // onItemClick, so pressing the button does not also open the details.
                holder.addOnClickListener(R.id.btn_print);
            }
        };
        rvPrintedOrder.setAdapter(mAdapter);

        rvPrintedOrder.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.btn_print:
                        // Saved before the scan because the scanner result comes back later
                        // through onActivityResult, which needs this order's file id.
                        mOrder = mAdapter.getData().get(position);
                        // When real-name verification is required, only the verification dialog is
                        // shown and no scan is started.
                        if (AccountPresenter.isNeedRealName()) {
                            YDDialogFactory.showRealNameAuthDialog(getHoldingActivity());
                        } else {
                            // 1. 选中文件，进入扫码页面
                            printPresenter.scanFromFragment(PrintedFragment.this);
                        }
                        break;

                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                // Positions at or beyond the data size are ignored, so get(position) cannot go out
                // of range.
                if(position < mAdapter.getData().size()){
                    // The id is captured now as a string; the delete callback removes the row
                    // whose id matches, not the row at this index.
                    final String orderId = String.valueOf(mAdapter.getData().get(position).getOrderId());
                    // If building or showing the dialog throws, the stack trace is printed and no
                    // delete happens.
                    try {
                        new YDConfirmDialog()
                                .title("确定删除订单" + mAdapter.getData().get(position).getOrderFile().getFileName() + "?")
                                .show(getFragmentManager())
                                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                                    @Override
                                    public void ok() {
                                        // Kept in a field. The asynchronous delete callback
                                        // finds the row to remove by order id.
                                        mPosition = position;
                                        deletePrintedOrder(orderId);
                                    }
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if(position < mAdapter.getData().size()){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), OrderDetailActivity.class);
                    OrderListResponse.DataBean.DatasBean orderBean =
                            mAdapter.getData().get(position);
                    // Passed under the key "orderInfo"; putExtra accepts the bean only because its
                    // type is Serializable or Parcelable.
                    intent.putExtra("orderInfo", orderBean);
                    startActivity(intent);
                }
            }
        });

    }

    private void initResource() {
        // Pull-down refresh and the state layout's reload button both lead to refreshData, which
        // restarts from page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreData();
            }
        });
        stateLayout.setOnStateViewClickedListener(new MultiStateLayout.OnStateViewClickedListener() {
            @Override
            public void onReload() {
                refreshData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Records a statistics event every time the fragment becomes visible to the user.
            UMStatsService.functionStats(getHoldingActivity(), "print_history");
        }
    }

    @Override
    public void initData() {
        // autoRefresh fires the OnRefreshListener, so the first load goes through refreshData and
        // shows the refresh animation.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1. 处理扫码结果
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            String scanResultText = scanResult.getContents();
            // Contents are null when the scan was cancelled, so nothing is sent.
            if (scanResultText != null) {
                // Checks the app-wide flag rather than querying the network, unlike refreshData.
                if (AppConfig.NETISAVAILABLE) {
                    // Sends the scanned text together with the file id of the order whose print
                    // button was tapped.
                    printPresenter.goPrintNewOrder(scanResult.getContents(),
                            String.valueOf(mOrder.getFileId()));
                } else {
                    showMsg("服务器连接超时，请检查网络是否正常");
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this fragment so their callbacks do not touch views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    private void deletePrintedOrder(final String orderId) {
        String url = Urls.deletePrintOrder(orderId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                // Gson returns null for an empty body, which is reported as a server error below.
                JavaResponse resp = new Gson().fromJson(response, JavaResponse.class);
                if (resp != null) {
                    if (resp.getResult()) {
                        List<OrderListResponse.DataBean.DatasBean> data = mAdapter.getData();
                        // Searches by order id because a refresh or load-more may have changed the
                        // list while the delete was in flight. Only the first match is removed,
                        // and if no row matches the list stays as it is.
                        for (int i = 0; i < data.size(); i++) {
                            if (orderId.equals(String.valueOf(data.get(i).getOrderId()))) {
                                mAdapter.remove(i);
                                break;
                            }
                        }
                    } else {
                        showMsg(resp.getMsg());
                    }
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Ends the refresh spinner and clears the no-more-data flag, so load-more works again after a
     * refresh.
     */
    private void onLoad(){
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
    }

    private void refreshData() {
        // When offline, an empty list switches to the no-network page; otherwise the rows already
        // shown stay and only a message appears.
        if (!NetworkUtils.isConnected()) {
            onLoad();
            if (mAdapter.getData().size() == 0) {
                stateLayout.showNoNetwork();
            } else {
                showMsg(getString(R.string.wifi_state_error));
            }
            return;
        }

        // A refresh always restarts paging, so a later load-more asks for page 2.
        pageNo = 1;
        String url = Urls.getPrintOrder("3,4", pageNo, PAGE_SIZE);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both failure branches keep the rows already shown but switch the state layout to
                // its failed page.
                onLoad();
                stateLayout.showLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                onLoad();
                OrderListResponse resp = parseJson(response, OrderListResponse.class);
                if (resp != null && resp.isResult()) {
                    stateLayout.showLoadSuccess();
                    List<OrderListResponse.DataBean.DatasBean> orderList = resp.getData().getDatas();
                    // setNewData replaces the whole list, dropping any pages loaded earlier.
                    mAdapter.setNewData(orderList);
                    // Set after each successful refresh so that an empty result shows the
                    // empty-order layout instead of a blank list.
                    mAdapter.setEmptyView(R.layout.empty_view_printed_order,(ViewGroup)rvPrintedOrder.getParent());
                    // For example, 13 rows disables load-more, while exactly 20 leaves it on; the
                    // next page then comes back short and ends paging.
                    if (mAdapter.getData().size() < PAGE_SIZE) {
                        refreshLayout.setNoMoreData(true);
                    }
                } else {
                    stateLayout.showLoadFailed();
                }
            }
        });
    }

    private void loadMoreData() {
        // Example: after a refresh pageNo is 1, so this requests page 2; on failure it goes back
        // to 1 and the next attempt asks for page 2 again.
        pageNo += 1;
        String url = Urls.getPrintOrder("3,4", pageNo, PAGE_SIZE);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // page was not loaded, retry the same page next time
                pageNo -= 1;
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                OrderListResponse resp = parseJson(response, OrderListResponse.class);
                // Unlike refreshData, a missing data object is also treated as a failed page.
                if (resp != null && resp.isResult() && resp.getData() != null) {
                    List<OrderListResponse.DataBean.DatasBean> orderList = resp.getData().getDatas();
                    mAdapter.addData(orderList);
                    // A full page of 20 keeps load-more available; 7 rows, say, marks the end of
                    // the list.
                    if (orderList.size() < PAGE_SIZE) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                } else {
                    // Undoes the increment so the failed page is requested again next time.
                    pageNo -= 1;
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }
}
