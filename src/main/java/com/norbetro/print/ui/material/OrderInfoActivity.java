/*
 * Shows a single material order passed in the launching intent under the "data" extra, filling a
 * status header, the recipient, phone and address lines, and an item list. The order's status code
 * decides the header text and colour and which of the order-number row, copy button, spacer and
 * confirm button are visible. The confirm button goes through a dialog and then a GET to the
 * confirm-goods URL; on a successful result the order is set to status 2 and the header is redrawn
 * in place. "One more" reopens the material selection screen with this order and closes the detail
 * screen.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.google.gson.Gson;
import com.norbetro.print.adapter.MaterialOrderInfoAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.material.OrderListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.ClipboardUtils;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class OrderInfoActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.btn_copy_order_num)
    Button btnCopyOrderNum;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rv_material_list)
    YDVerticalRecycleView rvMaterialList;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_1_more)
    Button btn1More;

    /**
     * Order being shown, read once in onCreate, displayed by showOrderInfo and changed to status 2
     * by confirm on success; it stays null if the extra was absent.
     */
    private OrderListResp.DataBean mOrderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        ButterKnife.bind(this);

        tvTitle.setText("订单详情");

        // A missing extra yields null here, and showOrderInfo then returns without filling any
        // view.
        mOrderInfo = (OrderListResp.DataBean) getIntent().getSerializableExtra("data");

        showOrderInfo();
    }

    @Override
    protected void handleIntent(Intent intent) {
    }

    /**
     * One handler for all four buttons; each branch logs a stats event under its own key before
     * acting.
     */
    @OnClick({R.id.btn_1_more, R.id.btn_back, R.id.btn_confirm, R.id.btn_copy_order_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_1_more:
                UMStatsService.functionStats(this, "materiel_orderdetail_onemore");
                oneMore();
                break;
            case R.id.btn_back:
                UMStatsService.functionStats(this, "materiel_orderdetail_back");
                finish();
                break;
            case R.id.btn_confirm:
                UMStatsService.functionStats(this, "materiel_orderdetail_rec");
                // The confirm request is sent only from the dialog's ok callback, and no other
                // dialog callback is handled here.
                new YDConfirmDialog()
                        .title("确定物料已送达么？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                confirm();
                            }
                        });
                break;
            case R.id.btn_copy_order_num:
                UMStatsService.functionStats(this, "materiel_orderdetail_copy");
                // Copies the same logistics number that showStatus writes into tvOrderNum; the
                // copy button is visible only for statuses 1 and 2.
                ClipboardUtils.copyText(mOrderInfo.getLogisticsNumber());
                showMsg("复制成功");
                break;
        }
    }

    private void showOrderInfo() {
        if (mOrderInfo == null) {
            return;
        }

        showStatus(mOrderInfo.getStatus());

        tvReceiver.setText(String.format("收货人：%1$s", mOrderInfo.getAddrUserName()));
        tvPhone.setText(mOrderInfo.getPhone());
        tvAddress.setText(String.format("收货地址：%1$s", mOrderInfo.getAddressInfoAll()));

        // The adapter takes the current user's isPartner flag at construction, and the order's
        // item list then replaces the adapter's data.
        MaterialOrderInfoAdapter adapter = new MaterialOrderInfoAdapter(YDApplication.getUser_2().isPartner());
        rvMaterialList.setAdapter(adapter);
        adapter.setNewData(mOrderInfo.getItemList());
    }

    /**
     * Every branch sets the visibility of tvOrderNum, the copy button, the spacer and the confirm
     * button, so calling this again after a status change leaves nothing from the previous status.
     * For example, status 1 shows all four, while status 2 keeps the number and copy button but
     * hides the spacer and confirm. Any unlisted code is drawn the same as 0.
     */
    private void showStatus(int status) {
        switch (status) {
            case 0:
                tvState.setText("等待审核");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                tvOrderNum.setVisibility(View.GONE);
                btnCopyOrderNum.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
            case 1:
                tvState.setText("已配送等待送达");
                tvState.setTextColor(ColorUtil.YD_COLOR_GREEN);
                tvOrderNum.setVisibility(View.VISIBLE);
                btnCopyOrderNum.setVisibility(View.VISIBLE);
                tvOrderNum.setText(String.format("快递单号：%1$s", mOrderInfo.getLogisticsNumber()));
                space.setVisibility(View.VISIBLE);
                btnConfirm.setVisibility(View.VISIBLE);
                break;
            case 2:
                tvState.setText("已送达");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                tvOrderNum.setVisibility(View.VISIBLE);
                btnCopyOrderNum.setVisibility(View.VISIBLE);
                tvOrderNum.setText(String.format("快递单号：%1$s", mOrderInfo.getLogisticsNumber()));
                space.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
            case 3:
                tvState.setText("被驳回");
                tvState.setTextColor(ColorUtil.YD_COLOR_RED);
                tvOrderNum.setVisibility(View.VISIBLE);
                btnCopyOrderNum.setVisibility(View.GONE);
                // For a rejected order the order-number line holds the rejection text instead of a
                // tracking number, and no copy button is shown.
                tvOrderNum.setText(mOrderInfo.getRefuseContent());
                space.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
            default:
                tvState.setText("等待审核");
                tvState.setTextColor(ColorUtil.YD_COLOR_BLUE);
                tvOrderNum.setVisibility(View.GONE);
                btnCopyOrderNum.setVisibility(View.GONE);
                space.setVisibility(View.GONE);
                btnConfirm.setVisibility(View.GONE);
                break;
        }
    }

    private void oneMore() {
        Intent intent = new Intent(this, MaterialSelectActivity.class);
        // CLEAR_TOP reuses an existing MaterialSelectActivity in the task and removes the
        // activities above it; finish() then also closes this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("data", mOrderInfo);
        startActivity(intent);
        finish();
    }

    private void confirm() {
        // The progress indicator is hidden in both callbacks, so it stays up until the request
        // either fails or returns.
        showProgress();

        // 确认物料送达
        String url = ApiMaterial.confimGoods(mOrderInfo.getId());
        // Tagged with this activity, so requests can be cancelled by that tag.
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
                        CommonResponse resp = new Gson().fromJson(response, CommonResponse.class);
                        // On success the model and the header both move to status 2, which hides
                        // the confirm button. A failed result shows the server's message, and a
                        // null parse shows nothing.
                        if (resp != null && resp.isResult()) {
                            mOrderInfo.setStatus(2);
                            showStatus(2);
                        } else if (resp != null) {
                            showMsg(resp.getMsg());
                        }
                    }
                });
    }
}
