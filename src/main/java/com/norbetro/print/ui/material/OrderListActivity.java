/*
 * Lists the current user's material orders in a recycler view and reloads them from the server on
 * every onResume. The adapter is built once in onCreate. Its row buttons call back into this
 * activity through OnItemButtonClickedListener: oneMore opens material selection with the order,
 * goDetails opens OrderInfoActivity, and confirm asks through a dialog before sending the
 * confirm-goods GET request.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.adapter.MaterialOrderAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.material.OrderListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class OrderListActivity extends BaseActivity
        implements MaterialOrderAdapter.OnItemButtonClickedListener{

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.rv_order_list)
    YDVerticalRecycleView rvOrderList;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Current user's isPartner flag, read once in onCreate and passed to the adapter.
     */
    private boolean mIsPresenter;
    private MaterialOrderAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ButterKnife.bind(this);

        tvTitle.setText("我的订单");

        mIsPresenter = YDApplication.getUser_2().isPartner();

        mAdapter = new MaterialOrderAdapter(mIsPresenter);
        mAdapter.setOnItemButtonClickedListener(this);
        // The no-more-orders footer is added only once, here, so reloads do not stack footers.
        mAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_material_footer_no_more_order, null));
        rvOrderList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first start and on every return, for example from OrderInfoActivity, so the rows
        // always show freshly loaded data.
        loadOrder();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        UMStatsService.functionStats(this, "materiel_orderlist_back");
        finish();
    }

    private void loadOrder() {
        showProgress();

        String url = ApiMaterial.getOrderList();

        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                // Any exception from parsing or updating the adapter is caught here. A failed or
                // unparsable result leaves the current rows as they were.
                try {
                    OrderListResp resp = parseJson(response, OrderListResp.class);
                    if (resp != null && resp.isResult()) {
                        mAdapter.setNewData(resp.getData());
                        // The empty view is attached after the data and inflated into the recycler
                        // view's parent.
                        mAdapter.setEmptyView(R.layout.empty_view_material, (ViewGroup) rvOrderList.getParent());
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public void oneMore(OrderListResp.DataBean item) {
        UMStatsService.functionStats(this, "materiel_orderlist_onemore");

        // Same hand-off as the detail screen's one-more button: CLEAR_TOP plus finish(), so the
        // list does not remain under the selection screen.
        Intent intent = new Intent(this, MaterialSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", item);
        startActivity(intent);
        finish();
    }

    @Override
    public void goDetails(OrderListResp.DataBean item) {
        UMStatsService.functionStats(this, "materiel_orderlist_detail");

        Intent intent = new Intent(this, OrderInfoActivity.class);
        // The list is not finished, so going back returns here and onResume reloads the orders.
        intent.putExtra("data", item);
        startActivity(intent);
    }

    /**
     * Item and position are final so the dialog listener and the later network callback can
     * capture them; position is the row index at the time of the click.
     */
    @Override
    public void confirm(final OrderListResp.DataBean item, final int position) {
        UMStatsService.functionStats(this, "materiel_orderlist_rec");

        new YDConfirmDialog()
                .title("确定物料已送达么？")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        confirmReceive(item, position);
                    }
                });
    }

    private void confirmReceive(final OrderListResp.DataBean item, final int position) {
        showProgress();

        // 确认物料送达
        String url = ApiMaterial.confimGoods(item.getId());
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        CommonResponse resp = parseJson(response, CommonResponse.class);
                        if (resp != null && resp.isResult()) {
                            // Marks the captured item as delivered and redraws its row, then reloads
                            // the list so it shows the server's state even if it was replaced meanwhile.
                            item.setStatus(2);
                            mAdapter.notifyItemChanged(position);
                            loadOrder();
                        } else if (resp != null) {
                            showMsg(resp.getMsg());
                        }
                    }
                });
    }
}
