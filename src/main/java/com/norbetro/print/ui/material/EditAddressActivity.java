/*
 * Lets the user create a delivery address, or edit one passed in the launching intent, and then
 * sends it to the server. onCreate fills the form from the "data" extra when it is present. Text
 * watchers on the four fields re-run checkInput, so the save action turns blue and clickable only
 * when the name, a phone matching the simple mobile pattern, the region label and the detail are
 * all filled. The region is picked in SelectSchoolActivity and comes back through onActivityResult
 * as province and city ids. Saving goes through addAddress or editAddress, chosen by whether
 * mAddressInfo is null, and the back button compares the form with its starting values before
 * leaving.
 */
package com.norbetro.print.ui.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.RegexUtils;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.material.AddressListResp;
import com.norbetro.print.ui.account.info.SelectSchoolActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.ColorUtil;
import com.norbetro.print.utils.api.ApiMaterial;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Relies on BaseActivity for the showMsg, showProgress, hideProgress and parseJson helpers used
 * below.
 */
public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_name_value)
    EditText etNameValue;
    @BindView(R.id.et_phone_value)
    EditText etPhoneValue;
    @BindView(cn.ixsazo.lib.R.id.line1)
    View line1;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_address_value)
    TextView tvAddressValue;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.switch_2_default)
    Switch switch2Default;

    /**
     * Holds the address being edited and is null in add mode. Whether it is null picks the page
     * title, the save request and the comparison that checkChange makes.
     */
    private AddressListResp.DataBean mAddressInfo;


    /**
     * Both ids start at 0 in add mode, and checkChange reads 0 for both as meaning no region has
     * been picked. They are copied from the edited address or set from the picker result.
     */
    private int mProvinceId;
    private int mCityId;
    /**
     * Set only by the picker result and used only to build the region label, so in edit mode the
     * label comes from mAddressInfo instead.
     */
    private String mProvinceName;
    private String mCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        ButterKnife.bind(this);
        // Without a "data" extra this is null, and the page runs in add mode.
        mAddressInfo = (AddressListResp.DataBean) getIntent().getSerializableExtra("data");
        if (mAddressInfo !=null){
            tvTitle.setText("编辑地址");
            etNameValue.setText(mAddressInfo.getUserName());
            etPhoneValue.setText(mAddressInfo.getPhone());
            // Province and city names are joined with no separator, so "A" and "B" show as "AB".
            tvAddressValue.setText(mAddressInfo.getProvinceName()+mAddressInfo.getCityName());
            etAddressDetail.setText(mAddressInfo.getAddressInfo());
            // The switch is on only when the stored flag is exactly 1; any other value leaves it
            // off.
            switch2Default.setChecked(mAddressInfo.getIsDefault()==1);
            mProvinceId = mAddressInfo.getProvinceId();
            mCityId = mAddressInfo.getCityId();
        }else {
            tvTitle.setText("添加收货地址");
            // Runs once so the save action starts gray and unclickable on an empty form. The
            // watchers are added only after this, so the setText calls in the edit branch never
            // reach checkInput.
            checkInput();
        }

        // Each field gets its own watcher. A change from any source, including the setText on the
        // region label in onActivityResult, re-evaluates the save action.
        etNameValue.addTextChangedListener(new MyTextWatcher());
        etPhoneValue.addTextChangedListener(new MyTextWatcher());
        tvAddressValue.addTextChangedListener(new MyTextWatcher());
        etAddressDetail.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the picker's request code is handled; other codes do nothing here.
            case SelectSchoolActivity.SELECT_CITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // 39 and 40 are used only when the result carries no id.
                    mProvinceId = data.getIntExtra("province_id", 39);
                    mCityId = data.getIntExtra("city_id", 40);
                    mProvinceName = data.getStringExtra("province_NAME");
                    mCityName = data.getStringExtra("city_name");
                    tvAddressValue.setText(mProvinceName + mCityName);
                    // Moves focus to the first of name, phone and detail that is still empty. If
                    // all three are filled, focus stays where it was.
                    if (TextUtils.isEmpty(etNameValue.getText().toString())) {
                        etNameValue.requestFocus();
                    } else if (TextUtils.isEmpty(etPhoneValue.getText().toString())) {
                        etPhoneValue.requestFocus();
                    } else if (TextUtils.isEmpty(etAddressDetail.getText().toString())) {
                        etAddressDetail.requestFocus();
                    }
                }
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.switch_2_default, R.id.tv_address_value, R.id.tv_operation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                checkChange();
                break;
            case R.id.tv_address_value:
                Intent intent = new Intent(this, SelectSchoolActivity.class);
                // The picker is opened with a "step" extra of 2, and its result comes back under
                // the same request code that onActivityResult checks.
                intent.putExtra("step", 2);
                startActivityForResult(intent, SelectSchoolActivity.SELECT_CITY_REQUEST_CODE);
                break;
            case R.id.switch_2_default:
                // The switch click only records a stats event. Its checked state is read later,
                // when saving or comparing.
                UMStatsService.functionStats(this, "materiel_address_default");
                break;
            case R.id.tv_operation:
                UMStatsService.functionStats(this, "materiel_address_save");
                // Edit mode updates the existing record by its id; add mode creates a new one.
                if (mAddressInfo != null) {
                    editAddress();
                }else {
                    addAddress();
                }
                break;
        }
    }

    /**
     * In edit mode the page closes directly only when all six values match the originals;
     * otherwise a confirm dialog appears. The region is compared by id, not by its label. For
     * example, turning the switch on for an address whose flag is 0 gives 1 against 0, so the
     * dialog appears. In add mode the page closes directly only when every field is empty, the
     * switch is off and both ids are still 0.
     */
    private void checkChange() {
        String name = etNameValue.getText().toString();
        String phone = etPhoneValue.getText().toString();
        String addressDetail = etAddressDetail.getText().toString();
        int isDefault = switch2Default.isChecked() ? 1 : 0;
        if (mAddressInfo != null) {
            if (TextUtils.equals(name, mAddressInfo.getUserName())
                    && TextUtils.equals(phone, mAddressInfo.getPhone())
                    && (mProvinceId == mAddressInfo.getProvinceId())
                    && (mCityId == mAddressInfo.getCityId())
                    && TextUtils.equals(addressDetail, mAddressInfo.getAddressInfo())
                    && isDefault == mAddressInfo.getIsDefault()) {
                finish();
            } else {
                showConfirmDialog();
            }
        } else {
            //新增地址
            if (TextUtils.isEmpty(name) &&
                    TextUtils.isEmpty(phone) &&
                    TextUtils.isEmpty(addressDetail) &&
                    isDefault == 0 &&
                    mProvinceId==0 &&
                    mCityId==0
                    ){
                finish();
            }else {
                showConfirmDialog();
            }
        }
    }

    /**
     * Confirming runs the same save path as the save action, and the page stays open if validation
     * or the request fails. Cancelling closes the page without saving.
     */
    private void showConfirmDialog() {
        new YDConfirmDialog()
                .title("是否保存页面信息")
                .show(getSupportFragmentManager())
                .setDialogButtonClickListener(new YDConfirmDialog.DialogButtonClickListener() {
                    @Override
                    public void ok() {
                        if (mAddressInfo != null) {
                            editAddress();
                        } else {
                            addAddress();
                        }
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                });
    }

    /**
     * Checks the input again because the dialog calls this whatever the save action's enabled
     * state is. The fields go into a URL built by ApiMaterial and are sent as a GET request tagged
     * with this activity.
     */
    private void addAddress() {
        String name = etNameValue.getText().toString();
        String phone = etPhoneValue.getText().toString();
        String address = etAddressDetail.getText().toString();
        int isDefault = switch2Default.isChecked() ? 1 : 0;
        if (!checkInputIsValid()) {
            showMsg("请完善地址信息");
        } else {
            showProgress();
            String url = ApiMaterial.addAddress(name, phone, mProvinceId, mCityId, address, isDefault);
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
                            // On success it shows a message and closes the page. If the server
                            // reports failure, its message is shown. If parsing gives null,
                            // nothing happens beyond hiding the progress indicator.
                            if (resp != null && resp.isResult()) {
                                showMsg("保存成功");
                                finish();
                            } else if (resp != null) {
                                showMsg(resp.getMsg());
                            }
                        }
                    });
        }
    }


    private void editAddress() {
        String name = etNameValue.getText().toString();
        String phone = etPhoneValue.getText().toString();
        String address = etAddressDetail.getText().toString();
        int isDefault = switch2Default.isChecked() ? 1 : 0;
        if (!checkInputIsValid()) {
            showMsg("请完善地址信息");
        } else {
            showProgress();
            // Uses the id of the original record together with the current form values and region
            // ids, which come from the picker or, if no new region was chosen, from the original
            // address.
            String url = ApiMaterial.editAddressInfo(mAddressInfo.getId(), name, phone, mProvinceId, mCityId, address, isDefault);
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
                                showMsg("保存成功");
                                finish();
                            } else if (resp != null) {
                                showMsg(resp.getMsg());
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same four conditions as checkInputIsValid but applies the result to the save
     * action's clickability and color. The region condition tests the label text, which becomes
     * non-empty once a region is shown.
     */
    private void checkInput() {
        String name = etNameValue.getText().toString();
        String phone = etPhoneValue.getText().toString();
        String address = tvAddressValue.getText().toString();
        String addressDetail = etAddressDetail.getText().toString();
        if (!TextUtils.isEmpty(name) &&
                RegexUtils.isMobileSimple(phone) &&
                !TextUtils.isEmpty(address) &&
                !TextUtils.isEmpty(addressDetail)) {
            tvOperation.setClickable(true);
            tvOperation.setTextColor(ColorUtil.YD_COLOR_BLUE);
        } else {
            tvOperation.setClickable(false);
            tvOperation.setTextColor(ColorUtil.YD_COLOR_GRAY);
        }
    }

    /**
     * Returns the same test as a boolean, so the save paths can refuse incomplete input even when
     * the save action was never disabled.
     */
    private boolean checkInputIsValid() {
        String name = etNameValue.getText().toString();
        String phone = etPhoneValue.getText().toString();
        String address = tvAddressValue.getText().toString();
        String addressDetail = etAddressDetail.getText().toString();
        if (!TextUtils.isEmpty(name) &&
                RegexUtils.isMobileSimple(phone) &&
                !TextUtils.isEmpty(address) &&
                !TextUtils.isEmpty(addressDetail)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only afterTextChanged does anything, so each change is checked once the new text is in
     * place.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkInput();
        }
    }

}
