/*
 * Runs a material ordering screen: it loads the user's partner info, then four category lists
 * shown one per tab, and gathers the quantities entered on items into a cart. The items in mData1
 * to mData4 hold each entered quantity (inputCount). calculatePrice rebuilds mShoppingCartData
 * from them, totals it, and enables or disables the cart and order controls. Calls must follow a
 * fixed order: a successful partner-info response runs loadMaterialList, which creates mAdapter,
 * and then initCart, which creates the cart sheet and its adapter. Code that touches either
 * adapter relies on that having happened. A confirmed order clears the cart and reloads
 * everything.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;
import com.norbetro.print.adapter.MaterialSelectAdapter;
import com.norbetro.print.adapter.MaterialShoppingCartAdapter;
import com.norbetro.print.bean.material.MaterialListResp;
import com.norbetro.print.bean.material.OrderListResp;
import com.norbetro.print.bean.material.PartnerInfoResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 物料选择界面
 */
public class MaterialSelectActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.rv_material_list)
    YDVerticalRecycleView rvMaterialList;
    @BindView(R.id.tv_count_partner)
    TextView tvCountPartner;
    @BindView(R.id.rl_shipping_cart)
    RelativeLayout rlShippingCart;
    @BindView(R.id.tl_material_list)
    TabLayout tlMaterialList;
    @BindView(R.id.iv_shipping_cart)
    ImageView ivShippingCart;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.tv_balance_value)
    TextView tvBalanceValue;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_shipping_cart)
    TextView tvShippingCart;
    @BindView(R.id.tv_sum)
    TextView tvSum;
    @BindView(R.id.tv_sum_value)
    TextView tvSumValue;
    @BindView(R.id.tv_delivery)
    TextView tvDelivery;
    @BindView(R.id.rl_delivery)
    RelativeLayout rlDelivery;
    @BindView(R.id.ll_no_partner)
    LinearLayout llNoPartner;
    @BindView(R.id.tv_count_no_partner)
    TextView tvCountNoPartner;
    @BindView(R.id.tv_delivery_partner)
    TextView tvDeliveryPartner;
    @BindView(R.id.rl_delivery_partner)
    RelativeLayout rlDeliveryPartner;
    @BindView(R.id.ll_partner)
    LinearLayout llPartner;

    /**
     * Created only in loadMaterialList, after partner info arrives, so it is null until then; the
     * tab listener checks for that.
     */
    private MaterialSelectAdapter mAdapter;
    private MaterialShoppingCartAdapter mShoppingAdapter;
    /**
     * Inflated once per initCart call and reused as the bottom sheet's content each time the cart
     * opens.
     */
    View shoppingCartView;
    /**
     * Set from a successful partner-info response; its type picks the layout (1 means partner) and
     * its balance limits partner ordering.
     */
    private PartnerInfoResp.DataBean mUserInfo;
    /**
     * Derived list, refilled by calculatePrice with every item whose inputCount is above zero, in
     * tab order and then list order; it is sent as the "data" extra when ordering.
     */
    private ArrayList<MaterialListResp.DataBean> mShoppingCartData;
    /**
     * Names of items capped at their stock in onNewIntent, joined by full-width commas; shown once
     * in the cart sheet, then reset to empty.
     */
    private String mNotEnoughMsg;
    /**
     * One list per category, index matching tab position 0 to 3; each stays null until its
     * response arrives, and its items carry the entered quantities.
     */
    private List<MaterialListResp.DataBean> mData1, mData2, mData3, mData4;
    /**
     * True only when the partner type is 1; passed to both adapters when they are built.
     */
    private boolean mIsPartner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_select);
        ButterKnife.bind(this);
        tvTitle.setText("物料选择");
        tvOperation.setText("我的订单");
        // Tab order here must match the category indices 0 to 3 requested in loadMaterialList and
        // the list chosen on tab selection.
        String[] types = new String[]{"耗材", "配件", "零件", "其他"};
        for (int i = 0, len = types.length; i < len; i++) {
            tlMaterialList.addTab(tlMaterialList.newTab().setText(types[i]));
        }
        // Switching tabs hands the adapter that category's list; the null check covers tab clicks
        // before partner info has loaded, and tab 3 sends no stats event.
        tlMaterialList.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        UMStatsService.functionStats(MaterialSelectActivity.this, "materiel_haocai");
                        if (mAdapter != null) {
                            mAdapter.setNewData(mData1);
                        }
                        break;
                    case 1:
                        UMStatsService.functionStats(MaterialSelectActivity.this, "materiel_peijian");
                        if (mAdapter != null) {
                            mAdapter.setNewData(mData2);
                        }
                        break;
                    case 2:
                        UMStatsService.functionStats(MaterialSelectActivity.this, "materiel_lingjian");
                        if (mAdapter != null) {
                            mAdapter.setNewData(mData3);
                        }
                        break;
                    case 3:
                        if (mAdapter != null) {
                            mAdapter.setNewData(mData4);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Cart and order controls start disabled; calculatePrice enables them once the cart count
        // is above zero.
        rlShippingCart.setEnabled(false);
        tvShippingCart.setEnabled(false);
        ivShippingCart.setEnabled(false);
        rlDelivery.setEnabled(false);
        rlDeliveryPartner.setEnabled(false);
        tvDelivery.setEnabled(false);
        tvDeliveryPartner.setEnabled(false);
        // Balance and sum show zero until partner info and the first price calculation replace
        // them.
        tvBalanceValue.setText(String.format(getString(R.string.rmb), String.valueOf(0.0)));
        tvSumValue.setText(String.format(getString(R.string.rmb), String.valueOf(0.0)));
        // Starts the loading chain; lists and cart are only set up after this request succeeds.
        loadPartnerInfo();
    }

    /**
     * Runs after loadMaterialList on each successful partner-info load, so a reload replaces both
     * the sheet view and the cart adapter.
     */
    private void initCart() {
        shoppingCartView = LayoutInflater.from(this).inflate(R.layout.dialog_material_shipping_cart, bottomSheetLayout, false);
        RecyclerView rvShippingCart = (RecyclerView) shoppingCartView.findViewById(R.id.rv_shipping_cart);
        mShoppingAdapter = new MaterialShoppingCartAdapter(mIsPartner);
        // The cart adapter works on the same item objects as the main list, so refreshing mAdapter
        // shows the changed counts; this callback does not recompute the price itself.
        mShoppingAdapter.setOnMaterialSelectedListener(new MaterialShoppingCartAdapter.OnMaterialSelectedListener() {
            @Override
            public void onMaterialSelected(MaterialListResp.DataBean item) {
                Log.e(getClass().getName(), "onMaterialSelected: " + item.getName() + " and count=" + item.getInputCount());
                mAdapter.notifyDataSetChanged();
            }
        });
        rvShippingCart.setAdapter(mShoppingAdapter);
        shoppingCartView.findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMStatsService.functionStats(MaterialSelectActivity.this, "materiel_list_cart_clear");
                // Clearing asks for confirmation first; only ok() empties the cart.
                new YDConfirmDialog()
                        .title("确定要清空列表么？")
                        .show(getSupportFragmentManager())
                        .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                            @Override
                            public void ok() {
                                clearShoppingCart();
                            }
                        });
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Refills the cart from an order passed as the "data" extra. The cart is emptied first. Then
     * each order line sets the quantity of every item with the same goods id in all four lists.
     * A list whose category response has not arrived is skipped. mAdapter must also exist for
     * clearShoppingCart.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        clearShoppingCart();
        OrderListResp.DataBean item = (OrderListResp.DataBean) intent.getSerializableExtra("data");
        List<OrderListResp.DataBean.ItemListBean> list = item.getItemList();
        StringBuilder sbNotEnough = new StringBuilder();
        // Each order line is compared against all four lists, so a goods id found in several lists
        // sets every match.
        for (OrderListResp.DataBean.ItemListBean listItem : list) {
            for (MaterialListResp.DataBean data1Item : mData1 != null ? mData1 : new ArrayList<MaterialListResp.DataBean>()) {
                if (listItem.getGoodsId() == data1Item.getGoodsId()) {
                    // An order asking for more than the stock is capped at the stock and the name
                    // is recorded; e.g. ordered 5 with stock 3 gives inputCount 3 and appends
                    // "，name".
                    if (listItem.getItemNum() > data1Item.getNumber()) {
                        data1Item.setInputCount(data1Item.getNumber());
                        sbNotEnough.append("，");
                        sbNotEnough.append(data1Item.getName());
                    } else {
                        data1Item.setInputCount(listItem.getItemNum());
                    }
                }
            }
            for (MaterialListResp.DataBean data2Item : mData2 != null ? mData2 : new ArrayList<MaterialListResp.DataBean>()) {
                if (listItem.getGoodsId() == data2Item.getGoodsId()) {
                    if (listItem.getItemNum() > data2Item.getNumber()) {
                        data2Item.setInputCount(data2Item.getNumber());
                        sbNotEnough.append("，");
                        sbNotEnough.append(data2Item.getName());
                    } else {
                        data2Item.setInputCount(listItem.getItemNum());
                    }
                }
            }
            for (MaterialListResp.DataBean data3Item : mData3 != null ? mData3 : new ArrayList<MaterialListResp.DataBean>()) {
                if (listItem.getGoodsId() == data3Item.getGoodsId()) {
                    if (listItem.getItemNum() > data3Item.getNumber()) {
                        data3Item.setInputCount(data3Item.getNumber());
                        sbNotEnough.append("，");
                        sbNotEnough.append(data3Item.getName());
                    } else {
                        data3Item.setInputCount(listItem.getItemNum());
                    }
                }
            }
            for (MaterialListResp.DataBean data4Item : mData4 != null ? mData4 : new ArrayList<MaterialListResp.DataBean>()) {
                if (listItem.getGoodsId() == data4Item.getGoodsId()) {
                    if (listItem.getItemNum() > data4Item.getNumber()) {
                        data4Item.setInputCount(data4Item.getNumber());
                        sbNotEnough.append("，");
                        sbNotEnough.append(data4Item.getName());
                    } else {
                        data4Item.setInputCount(listItem.getItemNum());
                    }
                }
            }
        }
        // Every recorded name starts with a full-width comma, so dropping the first character
        // leaves "A，B" for two short items.
        if (sbNotEnough.length() > 0 && sbNotEnough.toString().contains("，")) {
            mNotEnoughMsg = sbNotEnough.deleteCharAt(0).toString();
        }
        // Rebuilds the cart from the new quantities; showShoppingCart toggles the sheet, so it
        // opens the cart when the sheet is closed at this point.
        calculatePrice();
        showShoppingCart();
        mAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.btn_back, R.id.rl_shipping_cart, R.id.iv_shipping_cart, R.id.tv_shipping_cart,
            R.id.rl_delivery, R.id.tv_delivery, R.id.rl_delivery_partner, R.id.tv_operation})
    public void onViewClicked(View view) {
        // All three cart views share one toggle; both delivery entries lead to order creation.
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "materiel_back");
                finish();
                break;
            case R.id.rl_shipping_cart:
            case R.id.iv_shipping_cart:
            case R.id.tv_shipping_cart:
                UMStatsService.functionStats(this, "materiel_list_cart");
                showShoppingCart();
                break;
            case R.id.rl_delivery:
            case R.id.tv_delivery:
            case R.id.rl_delivery_partner:
                UMStatsService.functionStats(this, "materiel_list_create");
                deliveryForMe();
                break;
            case R.id.tv_operation:
                UMStatsService.functionStats(this, "materiel_orderlist");
                startActivity(new Intent(this, OrderListActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1001 is the request code used by deliveryForMe; on success the old quantities are
            // zeroed and partner info reloads, which refreshes the balance and rebuilds the
            // adapters and lists.
            case 1001:
                if (resultCode == RESULT_OK) {
                    clearShoppingCart();
                    loadPartnerInfo();
                }
                break;
        }
    }

    /**
     * 创建订单
     */
    private void deliveryForMe() {
        // Sends the current cart items and partner info; the result comes back to onActivityResult
        // under request code 1001.
        Intent intent = new Intent(this, DeliveryInfoActivity.class);
        intent.putExtra("data", mShoppingCartData);
        intent.putExtra("user", mUserInfo);
        startActivityForResult(intent, 1001);
    }

    /**
     * 加载用户合伙人信息
     */
    private void loadPartnerInfo() {
        // The progress indicator is hidden on both error and response.
        showProgress();
        String url = ApiMaterial.getPartnerInfo();
        OkHttpUtils.get().url(url)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    hideProgress();
                    PartnerInfoResp resp = parseJson(response, PartnerInfoResp.class);
                    // On a failed or unparsable response nothing further loads, so the lists stay
                    // empty and the controls stay disabled.
                    if (resp != null && resp.isResult()) {
                        mUserInfo = resp.getData();
                        // Types 0 and 2 show the non-partner bar; type 1 shows the partner bar
                        // with its balance; any other value changes neither.
                        switch (resp.getData().getType()) {
                            case 0:
                            case 2:
                                llNoPartner.setVisibility(View.VISIBLE);
                                llPartner.setVisibility(View.GONE);
                                break;
                            case 1:
                                llNoPartner.setVisibility(View.GONE);
                                llPartner.setVisibility(View.VISIBLE);
                                tvBalanceValue.setText(String.format(getString(R.string.rmb), String.valueOf(resp.getData().getBalance())));
                                break;
                        }
                        // The partner flag is also stored on the application's user object.
                        mIsPartner = resp.getData().getType() == 1;
                        YDApplication.getUser_2().setPartner(mIsPartner);
                        // loadMaterialList must run before initCart, because the cart listener
                        // refreshes mAdapter.
                        loadMaterialList();
                        initCart();
                    }
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * 加载物料列表并初始化界面
     */
    private void loadMaterialList() {
        // Each call builds a new adapter; the old category lists remain in mData1 to mData4 until
        // the new responses overwrite them.
        mAdapter = new MaterialSelectAdapter(mIsPartner);
        mAdapter.setOnMaterialSelectedListener(new MaterialSelectAdapter.OnMaterialSelectedListener() {
            @Override
            public void onMaterialSelected() {
                // Any quantity change in the main list recomputes the cart, total and control
                // states.
                calculatePrice();
            }
        });
        rvMaterialList.setAdapter(mAdapter);
        if (mUserInfo == null) {
            showMsg("无法获取到您的身份，请重新进入");
        } else {
            // Category indices 0–3 match the tab order, and the four requests may finish in any
            // order. Each list is shown on arrival if its tab is selected; otherwise it is kept
            // until its tab is picked. A tab picked before its response arrives passes a null
            // list to the adapter.
            getRequest(ApiMaterial.getMaterialList(0, mUserInfo.getType()), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    MaterialListResp resp = parseJson(response, MaterialListResp.class);
                    if (resp != null && resp.isResult()) {
                        mData1 = resp.getData();
                        if (tlMaterialList.getSelectedTabPosition() == 0) {
                            mAdapter.setNewData(mData1);
                        }
                    }
                }
            });
            getRequest(ApiMaterial.getMaterialList(1, mUserInfo.getType()), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    MaterialListResp resp = parseJson(response, MaterialListResp.class);
                    if (resp != null && resp.isResult()) {
                        mData2 = resp.getData();
                        if (tlMaterialList.getSelectedTabPosition() == 1) {
                            mAdapter.setNewData(mData2);
                        }
                    }
                }
            });
            getRequest(ApiMaterial.getMaterialList(2, mUserInfo.getType()), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    MaterialListResp resp = parseJson(response, MaterialListResp.class);
                    if (resp != null && resp.isResult()) {
                        mData3 = resp.getData();
                        if (tlMaterialList.getSelectedTabPosition() == 2) {
                            mAdapter.setNewData(mData3);
                        }
                    }
                }
            });
            getRequest(ApiMaterial.getMaterialList(3, mUserInfo.getType()), this, new BasePresenterImpl.OnStringResponse() {
                @Override
                public void onResponse(String response) {
                    MaterialListResp resp = parseJson(response, MaterialListResp.class);
                    if (resp != null && resp.isResult()) {
                        mData4 = resp.getData();
                        if (tlMaterialList.getSelectedTabPosition() == 3) {
                            mAdapter.setNewData(mData4);
                        }
                    }
                }
            });
        }
    }

    /**
     * 计算价格
     */
    private void calculatePrice() {
        // The cart list is emptied and refilled in place rather than replaced.
        if (mShoppingCartData == null) {
            mShoppingCartData = new ArrayList<>();
        } else {
            mShoppingCartData.clear();
        }
        if (mData1 != null) {
            for (MaterialListResp.DataBean bean : mData1) {
                // Only items with a positive entered quantity join the cart; zero means not
                // selected.
                if (bean.getInputCount() > 0) {
                    mShoppingCartData.add(bean);
                }
            }
        }
        if (mData2 != null) {
            for (MaterialListResp.DataBean bean : mData2) {
                if (bean.getInputCount() > 0) {
                    mShoppingCartData.add(bean);
                }
            }
        }
        if (mData3 != null) {
            for (MaterialListResp.DataBean bean : mData3) {
                if (bean.getInputCount() > 0) {
                    mShoppingCartData.add(bean);
                }
            }
        }
        if (mData4 != null) {
            for (MaterialListResp.DataBean bean : mData4) {
                if (bean.getInputCount() > 0) {
                    mShoppingCartData.add(bean);
                }
            }
        }
        int count = 0;
        // BigDecimal avoids double rounding drift; e.g. price 2.5 × 4 plus 0.1 × 3 gives 10.0 +
        // 0.3 = 10.3 exactly, and the count is 7.
        BigDecimal price = BigDecimal.valueOf(0.0);
        for (MaterialListResp.DataBean bean : mShoppingCartData) {
            count += bean.getInputCount();
            price = price.add(BigDecimal.valueOf(bean.getItemPrice()).multiply(BigDecimal.valueOf(bean.getInputCount())));
        }
        // Both badges show the same count and are hidden when it is zero.
        tvCountPartner.setText(String.valueOf(count));
        tvCountNoPartner.setText(String.valueOf(count));
        tvCountPartner.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        tvCountNoPartner.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        rlShippingCart.setEnabled(count > 0);
        tvShippingCart.setEnabled(count > 0);
        ivShippingCart.setEnabled(count > 0);
        rlDelivery.setEnabled(count > 0);
        // Partner ordering also needs the balance to cover the total; e.g. a balance of 10.0
        // against 10.3 leaves it disabled. mUserInfo must be set by now.
        rlDeliveryPartner.setEnabled(count > 0 && mUserInfo.getBalance() >= price.doubleValue());
        tvDelivery.setEnabled(count > 0);
        tvDeliveryPartner.setEnabled(count > 0);
        tvSumValue.setText(String.format(getString(R.string.rmb), price.toPlainString()));
        // While the sheet is open it is refreshed with the rebuilt cart; if the cart became empty,
        // showShoppingCart toggles the sheet closed.
        if (bottomSheetLayout.isSheetShowing()) {
            mShoppingAdapter.setNewData(mShoppingCartData);
            if (mShoppingCartData.size() == 0) {
                showShoppingCart();
            }
        }
    }

    /**
     * When the sheet closes, the main list is reset to the selected tab's category so that edits
     * made in the cart show up there.
     */
    private OnSheetDismissedListener listener = new OnSheetDismissedListener() {
        @Override
        public void onDismissed(BottomSheetLayout bottomSheetLayout) {
            switch (tlMaterialList.getSelectedTabPosition()) {
                case 0:
                    mAdapter.setNewData(mData1);
                    break;
                case 1:
                    mAdapter.setNewData(mData2);
                    break;
                case 2:
                    mAdapter.setNewData(mData3);
                    break;
                case 3:
                    mAdapter.setNewData(mData4);
                    break;
            }
        }
    };

    /**
     * 显示或隐藏购物车
     */
    private void showShoppingCart() {
        // Toggles the sheet: it closes the sheet if open, otherwise it fills and opens it.
        if (bottomSheetLayout != null) {
            if (bottomSheetLayout.isSheetShowing()) {
                bottomSheetLayout.dismissSheet();
                if (listener != null) {
                    // The dismiss listener is removed on close and added on each open, so only one
                    // registration is active at a time.
                    bottomSheetLayout.removeOnSheetDismissedListener(listener);
                }
            } else {
                // Needs initCart to have run, since both the adapter and the sheet view come from
                // it.
                mShoppingAdapter.setNewData(mShoppingCartData);
                bottomSheetLayout.showWithSheetView(shoppingCartView);
                TextView tvNotEnough = (TextView) shoppingCartView.findViewById(R.id.tv_not_enough);
                // The stock warning appears on the first open after a refill, then the message is
                // cleared so later opens hide it.
                if (!TextUtils.isEmpty(mNotEnoughMsg)) {
                    tvNotEnough.setText("物料：" + mNotEnoughMsg + "库存不足，请确认该物料库存");
                    tvNotEnough.setVisibility(View.VISIBLE);
                    mNotEnoughMsg = "";
                } else {
                    tvNotEnough.setVisibility(View.GONE);
                }
                if (listener != null) {
                    bottomSheetLayout.addOnSheetDismissedListener(listener);
                }
            }
        }
    }

    /**
     * 清空购物车列表
     */
    private void clearShoppingCart() {
        // Zeroes the entered quantity on every loaded item, which empties the cart; lists not yet
        // loaded are skipped.
        if (bottomSheetLayout != null && bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        }
        if (mData1 != null) {
            for (MaterialListResp.DataBean bean : mData1) {
                bean.setInputCount(0);
            }
        }
        if (mData2 != null) {
            for (MaterialListResp.DataBean bean : mData2) {
                bean.setInputCount(0);
            }
        }
        if (mData3 != null) {
            for (MaterialListResp.DataBean bean : mData3) {
                bean.setInputCount(0);
            }
        }
        if (mData4 != null) {
            for (MaterialListResp.DataBean bean : mData4) {
                bean.setInputCount(0);
            }
        }
        // mAdapter must exist here; the refresh shows the zero counts, and calculatePrice then
        // rebuilds an empty cart, shows a zero sum and disables the order controls.
        mAdapter.notifyDataSetChanged();
        calculatePrice();
    }
}
