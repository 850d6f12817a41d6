/*
 * Shows the user's saved delivery addresses in a list and lets them add, edit, delete, mark a
 * default, or pick one to return to the caller. The list is fetched again from the server in
 * onResume each time the screen comes to the front. Taps on item buttons reach this activity
 * through the adapter listener. Set-default and delete each send a GET request and, on success,
 * change the adapter's data in place rather than reloading, except when the deleted address was
 * the default. Every request shows the progress indicator first and hides it in both the error and
 * the response callback.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.adapter.MaterialAddressAdapter;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.material.AddressListResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class AddressListActivity extends BaseActivity implements MaterialAddressAdapter.OnItemButtonClickedListener {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_address_list)
    YDVerticalRecycleView rvAddressList;
    @BindView(R.id.tv_operation)
    TextView tvOperation;

    /**
     * Created in onCreate; the network callbacks read and change its data list, which is the only
     * copy of the loaded addresses.
     */
    private MaterialAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        ButterKnife.bind(this);

        tvTitle.setText("收货地址");
        tvOperation.setText("添加");
        mAdapter = new MaterialAddressAdapter();
        // Routes taps on an item's default, edit, delete and select buttons to the methods below.
        mAdapter.setOnItemButtonClickedListener(this);
        rvAddressList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate also refreshes the list after returning from
        // EditAddressActivity, which is started without a request code and sends no result back.
        loadAddressList();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "materiel_addresslist_back");
                finish();
                break;
            case R.id.tv_operation:
                UMStatsService.functionStats(this, "materiel_addresslist_add");
                // Starts the editor with no "data" extra, unlike edit below, which passes the
                // item.
                Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void clickDefault(final AddressListResp.DataBean item) {
        UMStatsService.functionStats(this, "materiel_addresslist_default");
        // The local list is changed only after the server confirms.
        update2Default(item.getId());
    }

    @Override
    public void edit(final AddressListResp.DataBean item) {
        UMStatsService.functionStats(this, "materiel_addresslist_edit");
        Intent intent = new Intent(AddressListActivity.this, EditAddressActivity.class);
        // Passes the whole item under "data" so the editor can fill in its fields.
        intent.putExtra("data", item);
        startActivity(intent);
    }

    @Override
    public void delete(final AddressListResp.DataBean item) {
        UMStatsService.functionStats(this, "materiel_addresslist_delete");
        // The request runs only when the user confirms; closing the dialog any other way sends
        // nothing.
        new YDConfirmDialog()
                .title("确定要删除地址么？")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        deleteAddress(item);
                    }
                });
    }

    @Override
    public void selectAddress(AddressListResp.DataBean item) {
        // Reuses the launching intent to carry the picked address under "data";
        // DeliveryInfoActivity reads that key when the result is RESULT_OK.
        Intent intent = getIntent();
        intent.putExtra("data", item);
        //设置返回数据
        this.setResult(RESULT_OK, intent);
        //关闭Activity
        finish();
    }

    /**
     * 获取常用地址列表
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
                            // A parse exception is swallowed below, leaving the current list
                            // unchanged.
                            AddressListResp resp = parseJson(response, AddressListResp.class);
                            if (resp != null && resp.isResult()) {
                                mAdapter.setNewData(resp.getData());
                                // The empty view is attached only after a successful load, so a
                                // failed first load leaves a blank list rather than the empty
                                // message.
                                mAdapter.setEmptyView(R.layout.empty_view_material_address_list, (ViewGroup) rvAddressList.getParent());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * 设为默认
     */
    private void update2Default(final int addressId) {
        showProgress();
        String url = ApiMaterial.update2Default(addressId);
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
                            // Mirrors the server change locally: only the item with addressId gets
                            // flag 1 and all others get 0, e.g. ids 5, 7, 9 with 7 chosen become
                            // 0, 1, 0.
                            List<AddressListResp.DataBean> list = mAdapter.getData();
                            for (AddressListResp.DataBean data : list) {
                                if (data.getId() == addressId) {
                                    data.setIsDefault(1);
                                } else {
                                    data.setIsDefault(0);
                                }
                            }
                            // A full refresh is used because any row's default flag may have
                            // changed.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 删除地址
     */
    private void deleteAddress(final AddressListResp.DataBean item) {
        showProgress();
        String url = ApiMaterial.deleteAddress(item.getId());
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
                            // Finds the row with indexOf on the adapter data and removes it.
                            mAdapter.remove(mAdapter.getData().indexOf(item));
                            // Only a deleted default needs a reload; other deletions keep the
                            // local list as it is.
                            if (item.getIsDefault() == 1) {
                                // 重新查找一个默认地址
                                loadAddressList();
                            }
                        }
                    }
                });
    }
}
