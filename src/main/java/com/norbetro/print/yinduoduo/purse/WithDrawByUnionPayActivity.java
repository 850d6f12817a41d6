/*
 * Shows the withdrawal amount and bank passed in by the caller, and submits a withdrawal of that
 * amount to a bank card. The card holder name and card number are typed in, and the submit button
 * is enabled only while both fields hold text. On submit, the name is checked locally first. Then
 * one GET request carries the user id, name, amount, card number and bank name. On a success code
 * the screen opens the success screen and closes itself; otherwise the server's message is shown.
 */
package com.norbetro.print.yinduoduo.purse;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WithDrawByUnionPayActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ed_card_owner_name)
    EditText edCardOwnerName;
    @BindView(R.id.ed_card_number)
    EditText edCardNumber;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    private Intent intent;
    /**
     * Holds the "with_draw_money" string extra as given; it is only displayed and later converted
     * back to a String for the request.
     */
    private CharSequence withDrawMoney;
    private String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_by_union_pay);
        ButterKnife.bind(this);
        intent = getIntent();
        withDrawMoney = intent.getStringExtra("with_draw_money");
        // Bank name comes from the "with_draw_bank" extra and is trimmed at submit time.
        bankName = intent.getStringExtra("with_draw_bank");
        tvMoney.setText(withDrawMoney);
        tvTitle.setText("银行卡提现");
        // Watchers fire only on text changes, so the disabled starting state has to be set here
        // for two empty fields.
        btnCommit.setEnabled(false);
        // Both watchers run the same check over both fields, so typing in either one re-evaluates
        // the button.
        edCardNumber.addTextChangedListener(new UnionPayTextWatcher(R.id.ed_card_number));
        edCardOwnerName.addTextChangedListener(new UnionPayTextWatcher(R.id.ed_card_owner_name));
        edCardOwnerName.requestFocus();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    @OnClick({R.id.btn_back, R.id.btn_commit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String userName = edCardOwnerName.getText().toString().trim();
        String money = String.valueOf(withDrawMoney);
        String account = edCardNumber.getText().toString().trim();
        String cardType = bankName.trim();
        // The name must pass RegexUtils.isZh and be at least two characters long after trimming; a
        // one-character name fails the length check.
        if (!RegexUtils.isZh(userName) || userName.length() < 2){
            showMsg("请输入真实姓名");
            return;
        }

        // Arguments go to the URL builder in this order: user id, name, amount, the constant 1,
        // card number, bank name.
        String url = UrlsDotNet.getWithDrawUrl(userId, userName, money, 1, account, cardType);
        // The request is tagged with this activity; both callbacks run against this activity's
        // views and toasts.
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showMsg(getString(R.string.server_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson yields null for an empty body, which falls through to the generic
                        // server error below.
                        DotNetResponse resp = new Gson().fromJson(response, DotNetResponse.class);
                        if (resp != null){
                            // Only ret == 1 counts as success; any other code shows the response's
                            // data field as text.
                            if (resp.getRet() == 1){
                                showMsg("申请成功");
                                Intent intent = new Intent(WithDrawByUnionPayActivity.this, WithDrawSuccessActivity.class);
                                startActivity(intent);
                                // Finishing after starting the success screen keeps this form off
                                // the back stack.
                                finish();
                            } else {
                                showMsg(resp.getData().getAsString());
                            }
                        } else {
                            showMsg(getString(R.string.server_error));
                        }

                    }
                });

    }

    /**
     * Reports text changes to checkState; the stored view id is not read by the check.
     */
    private class UnionPayTextWatcher implements TextWatcher {
        int resId;

        public UnionPayTextWatcher(int viewId) {
            this.resId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            checkState();

        }

        private void checkState() {
            String accountName = edCardOwnerName.getText().toString();
            String accountNumber = edCardNumber.getText().toString();
            // The check uses untrimmed text, so a field containing only spaces still counts as
            // filled.
            if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountNumber)) {
                btnCommit.setEnabled(false);
            } else {
                btnCommit.setEnabled(true);
            }
        }
    }
}
