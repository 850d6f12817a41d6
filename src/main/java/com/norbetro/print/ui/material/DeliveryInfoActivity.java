/*
 * Shows the order summary for a cart passed in by intent, lets the user choose a delivery address,
 * and submits the order. onCreate fills the item list and total from the "data" extra, shows the
 * balance from the "user" extra, then loads the address list to show the default. Tapping any
 * address control opens AddressListActivity with request code 1001; an address returned with
 * RESULT_OK replaces the shown one, otherwise the list is loaded again. mDefaultAddress, assigned
 * only in showAddress, is the address commitOrder sends along with comma-joined goods ids and
 * counts; on success it opens OrderSuccessActivity and finishes.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.adapter.MaterialDeliveryAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.material.AddressListResp;
import com.norbetro.print.bean.material.MaterialListResp;
import com.norbetro.print.bean.material.PartnerInfoResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DeliveryInfoActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_no_address)
    RelativeLayout rlNoAddress;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.rl_has_address)
    RelativeLayout rlHasAddress;
    @BindView(R.id.rv_material_list)
    YDVerticalRecycleView rvMaterialList;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sum_value)
    TextView tvSumValue;
    @BindView(R.id.tv_commit_order)
    TextView tvCommitOrder;
    @BindView(R.id.rl_commit_order)
    RelativeLayout rlCommitOrder;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.rl_partner_price)
    RelativeLayout rlPartnerPrice;
    @BindView(R.id.ll_partner)
    LinearLayout llPartner;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    @BindView(R.id.iv_address)
    ImageView ivAddress;

    /**
     * Address the order goes to; null until showAddress runs, and commitOrder sends nothing while
     * it is null.
     */
    private AddressListResp.DataBean mDefaultAddress;
    /**
     * Cart items from the "data" extra, used for the list, the total and commitOrder.
     */
    private ArrayList<MaterialListResp.DataBean> mShoppingCartData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_info);

        ButterKnife.bind(this);

        tvTitle.setText("配送信息");

        // Partner status decides both how the adapter renders items and whether the partner price
        // and balance row is visible.
        boolean isPartner = YDApplication.getUser_2().isPartner();
        MaterialDeliveryAdapter adapter = new MaterialDeliveryAdapter(isPartner);
        rvMaterialList.setAdapter(adapter);
        // 显示购物商品
        mShoppingCartData = (ArrayList<MaterialListResp.DataBean>) getIntent().getSerializableExtra("data");
        adapter.setNewData(mShoppingCartData);

        // 显示合伙人信息
        PartnerInfoResp.DataBean user = (PartnerInfoResp.DataBean) getIntent().getSerializableExtra("user");
        rlPartnerPrice.setVisibility(isPartner ? View.VISIBLE : View.GONE);
        // The balance text is set even when its row is hidden for non-partners.
        tvBalanceValue.setText(String.format("¥%1$s", String.valueOf(user.getBalance())));

        // 合计金额
        BigDecimal price = BigDecimal.ZERO;
        // Total is count times unit price summed over the cart, e.g. 2 × 3.5 plus 1 × 10 gives
        // 17.0, shown as "17.0".
        for (MaterialListResp.DataBean item : mShoppingCartData) {
            // Summing as BigDecimal rather than in floating point keeps the running total free of
            // binary rounding, e.g. 0.1 added ten times gives exactly 1.0.
            price = price.add(BigDecimal.valueOf(item.getItemPrice()).multiply(BigDecimal.valueOf(item.getInputCount())));
        }
        // toPlainString keeps large or small totals out of exponent notation before they go into
        // the R.string.rmb format.
        tvSumValue.setText(String.format(getString(R.string.rmb), price.toPlainString()));

        // Started last, after the cart and total are on screen; until it returns, the address
        // panels keep their layout state.
        loadAddressList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                // -1 is Activity.RESULT_OK, which AddressListActivity.selectAddress sets together
                // with the chosen address under "data", so the picked address overrides the server
                // default.
                if (-1 == resultCode) {
                    AddressListResp.DataBean item = (AddressListResp.DataBean) data.getSerializableExtra("data");
                    showAddress(item);
                } else {
                    // Any other result, e.g. leaving the list with the back button after edits or
                    // deletions, reloads so a changed default is shown.
                    loadAddressList();
                }
                break;
            default:
                // Results for any other request code also reload the addresses.
                loadAddressList();
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_add, R.id.rl_commit_order, R.id.rl_has_address, R.id.rl_no_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // All three address controls open the same address list.
            case R.id.btn_add:
            case R.id.rl_has_address:
            case R.id.rl_no_address:
                UMStatsService.functionStats(DeliveryInfoActivity.this, "materiel_createorder_addaddress");
                go2Address();
                break;
            case R.id.btn_back:
                UMStatsService.functionStats(DeliveryInfoActivity.this, "materiel_createorder_back");
                finish();
                break;
            case R.id.rl_commit_order:
                UMStatsService.functionStats(DeliveryInfoActivity.this, "materiel_createorder_create");
                commitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到常用地址
     */
    private void go2Address() {
        Intent intent = new Intent(DeliveryInfoActivity.this, AddressListActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * 提交订单
     */
    private void commitOrder() {
        // Nothing is sent without a cart or an address; loadAddressList also disables the button
        // when the server returns no addresses.
        if (mShoppingCartData == null || mDefaultAddress == null) {
            return;
        }
        StringBuilder sbGoodsId = new StringBuilder();
        StringBuilder sbGoodsNum = new StringBuilder();
        // Builds two comma-separated strings in cart order, where the i-th count belongs to the
        // i-th id, e.g. goods 11 with count 2 and goods 12 with count 1 give "11,12" and "2,1".
        for (int i = 0; i < mShoppingCartData.size(); i++) {
            MaterialListResp.DataBean item = mShoppingCartData.get(i);
            if (i == 0) {
                sbGoodsId.append(item.getGoodsId());
                sbGoodsNum.append(item.getInputCount());
            } else {
                sbGoodsId.append(",").append(item.getGoodsId());
                sbGoodsNum.append(",").append(item.getInputCount());
            }
        }
        showProgress();
        String url = ApiMaterial.commitOrder(mDefaultAddress.getId(), sbGoodsId.toString(), sbGoodsNum.toString());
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
                            showMsg("提交成功");
                            // Sets RESULT_OK on the launching intent before finishing, so a caller
                            // that started this screen for a result sees the success.
                            setResult(RESULT_OK, getIntent());
                            startActivity(new Intent(DeliveryInfoActivity.this, OrderSuccessActivity.class));
                            finish();
                        } else if (resp != null && resp.getMsg() != null) {
                            showMsg(resp.getMsg());
                        }
                    }
                });
    }

    /**
     * 加载常用地址列表
     */
    private void loadAddressList() {
        showProgress();
        String url = ApiMaterial.getAddressList();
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
                        try {
                            AddressListResp resp = parseJson(response, AddressListResp.class);
                            if (resp != null && resp.isResult()) {
                                List<AddressListResp.DataBean> addressList = resp.getData();
                                // An empty list shows the no-address panel and disables ordering;
                                // a non-empty one looks for the default.
                                if (addressList.size() == 0) {
                                    rlNoAddress.setVisibility(View.VISIBLE);
                                    rlHasAddress.setVisibility(View.GONE);
                                    rlCommitOrder.setEnabled(false);
                                } else {
                                    rlNoAddress.setVisibility(View.GONE);
                                    rlHasAddress.setVisibility(View.VISIBLE);
                                    showDefaultAddress(addressList);
                                    // Enabled again here because an earlier empty load may have
                                    // disabled it.
                                    rlCommitOrder.setEnabled(true);
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 显示默认的地址
     */
    private void showDefaultAddress(List<AddressListResp.DataBean> addressList) {
        // Calls showAddress for every item flagged as default; with one flagged item that one is
        // shown, and with none the previous address and texts stay.
        for (AddressListResp.DataBean item : addressList) {
            if (item.getIsDefault() == 1) {
                showAddress(item);
            }
        }
    }

    /**
     * 显示地址
     */
    private void showAddress(AddressListResp.DataBean item) {
        rlNoAddress.setVisibility(View.GONE);
        rlHasAddress.setVisibility(View.VISIBLE);
        mDefaultAddress = item;

        // Enables both the container and its text so the button looks and acts active.
        rlCommitOrder.setEnabled(true);
        tvCommitOrder.setEnabled(true);
        tvReceiver.setText(String.format("收货人：%1$s", item.getUserName()));
        tvPhone.setText(item.getPhone());
        // Province, city and detail are joined with no separator.
        tvAddress.setText(String.format("收货地址：%1$s", item.getProvinceName() + item.getCityName() + item.getAddressInfo()));
    }
}
