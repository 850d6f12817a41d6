/*
 * Shows the user's balance history as a paged list that refreshes on pull and appends on scrolling
 * to the end. init wires the adapter, the pull-to-refresh listener and the adapter's load-more
 * listener. Each listener sets isPull before calling loadBalanceDetails, which reads that flag to
 * pick the request offset and to decide whether the response replaces or extends mDetailList.
 * mDetailList is the list the adapter was built on, so it is the one store of shown rows, and the
 * first load comes from autoRefresh at the end of init.
 */
package com.norbetro.print.yinduoduo.purse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.norbetro.print.bean.BalanceDetailBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BalanceDetailsActivity extends BaseActivity {
    private static final String TAG = "BalanceDetailsActivity";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipeTarget)
    YDVerticalRecycleView swipeTarget;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private BaseQuickAdapter<BalanceDetailBean.DataBean.RowsBean, BaseViewHolder> mAdapter;
    /**
     * Rows loaded so far; its size doubles as the offset for the next load-more request.
     */
    private List<BalanceDetailBean.DataBean.RowsBean> mDetailList;
    private int pageNo = 0;
    /**
     * True for a pull-to-refresh (restart from zero, replace rows), false for a load-more
     * (continue after the current rows, append).
     */
    private boolean isPull = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_balance);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        tvTitle.setText("余额明细");
        mDetailList = new ArrayList<>();
        // Binds each row's description, time and amount, then colours the amount: a leading minus
        // marks a withdrawal (grey), a positive amount described as a failed withdrawal is red and
        // tappable, and any other positive amount is a recharge (blue).
        mAdapter = new BaseQuickAdapter<BalanceDetailBean.DataBean.RowsBean, BaseViewHolder>(R.layout.item_balance_detail_list, mDetailList) {
            @Override
            protected void convert(BaseViewHolder holder, BalanceDetailBean.DataBean.RowsBean rowsBean) {
                holder.setText(R.id.tv_operation_content, rowsBean.getDetailDesc());
                holder.setText(R.id.tv_operation_time, rowsBean.getCreatetime());
                holder.setText(R.id.tv_operation_money, rowsBean.getDetailRmb());
                // Holders are recycled, so the listener left by an earlier failed-withdrawal row
                // is removed first; otherwise tapping an unrelated row could open the failure
                // screen.
                holder.itemView.setOnClickListener(null);
                if (!rowsBean.getDetailRmb().startsWith("-")) {
                    if (TextUtils.equals(rowsBean.getDetailDesc(), "提现失败")) {//提现失败
                        holder.setTextColor(R.id.tv_operation_money, getResources().getColor(R.color.text_color_content_red));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(BalanceDetailsActivity.this, WithDrawFailedActivity.class);
                                // The failure screen gets the row's transaction number under the
                                // key balance_id.
                                intent.putExtra("balance_id", rowsBean.getJiaoyihao());
                                startActivity(intent);
                            }
                        });
                    } else {//充值
                        holder.setTextColor(R.id.tv_operation_money, Color.rgb(5, 124, 255));
                    }

                } else {//提现
                    holder.setTextColor(R.id.tv_operation_money, Color.rgb(97, 97, 97));
                }
            }
        };

        // Paging is driven by the adapter's load-more, not by the refresh layout, whose own
        // load-more is turned off below.
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                isPull = false;
                loadBalanceDetails();
            }
        });
        swipeTarget.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isPull = true;
                loadBalanceDetails();
            }
        });
        // Triggers onRefresh, so the first page is fetched through the same pull path as a manual
        // refresh.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Requests 10 rows for the current user. The third argument is 0 on refresh and otherwise the
     * number of rows already held, so after one full page of 10 rows a load-more sends 10, and
     * after two pages 20.
     */
    private void loadBalanceDetails() {
        if (isPull) {
            pageNo = 0;
        } else {
            pageNo = mDetailList.size();
        }
        // Captured now so the callbacks act on the mode of this request, even if another refresh
        // or load-more changes isPull before the response arrives.
        final boolean pull = isPull;
        String url = UrlsDotNet.getBalanceDetailsUrl(YDApplication.getUser_2().getUserId(), 10, pageNo);
        Log.e(TAG, "loadBalanceDetails: " + url);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                // The refresh spinner is stopped whichever mode started the request.
                refreshLayout.finishRefresh();
                if (!pull) {
                    mAdapter.loadMoreFail();
                    showMsg(getString(R.string.server_error));
                }
                // The empty view is set on both outcomes; the adapter shows it only while
                // mDetailList has no rows.
                mAdapter.setEmptyView(R.layout.empty_view_balance_details, (ViewGroup) swipeTarget.getParent());
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh();

                mAdapter.setEmptyView(R.layout.empty_view_balance_details, (ViewGroup) swipeTarget.getParent());
                BalanceDetailBean resp = parseJson(response, BalanceDetailBean.class);
                if (resp != null && resp.getRet() == 1) {
                    List<BalanceDetailBean.DataBean.RowsBean> list = resp.getData().getRows();
                    // An empty page on load-more means the end was reached. An empty page on
                    // refresh falls through, clears the list and leaves the empty view showing.
                    if(list.size()==0&&!pull){
                        mAdapter.loadMoreEnd();
                    }else{
                        if(list.size()>0&&!pull){
                            mAdapter.loadMoreComplete();
                        }
                        // A refresh replaces every row; a load-more appends after the rows whose
                        // count set pageNo.
                        if(pull){
                            mDetailList.clear();
                        }
                        mDetailList.addAll(list);
                        mAdapter.setNewData(mDetailList);
                    }
                } else {
                    // On a bad or unparsable response the rows stay as they were; only a pending
                    // load-more is marked failed.
                    if (!pull) {
                        mAdapter.loadMoreFail();
                    }
                    showMsg(getString(R.string.server_error));
                }

            }
        });
    }


    @OnClick(R.id.btn_back)
    public void onClick() {
        finish();
    }
}
