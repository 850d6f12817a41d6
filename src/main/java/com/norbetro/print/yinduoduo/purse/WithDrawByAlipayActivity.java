/*
 * Collects an account and a real name for a withdrawal of the amount received under
 * WITH_DRAW_MONEY, then submits them as a GET request built by UrlsDotNet.getWithDrawUrl.
 * AliPayTextWatcher enables the commit button only while both fields are non-empty. On commit, the
 * account must match the simple mobile pattern or the email pattern, and the name must pass
 * RegexUtils.isZh. A ret of 1 opens WithDrawSuccessActivity and closes this screen; otherwise the
 * server's data string or a generic error is shown.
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

public class WithDrawByAlipayActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * This view is bound as a TextView: it only displays the amount received from WithDrawActivity
     * and is read back unchanged when submitting.
     */
    @BindView(R.id.ed_money)
    TextView edMoney;
    @BindView(R.id.et_alipay_num)
    EditText edAccountNumber;
    @BindView(R.id.et_alipay_name)
    EditText edAccountName;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_with_draw_by_alipay);

        ButterKnife.bind(WithDrawByAlipayActivity.this);

        // The amount arrives as the raw text typed on WithDrawActivity, for example "12.5", and is
        // sent on as that same string.
        String withDrawMoney = getIntent().getStringExtra(WithDrawActivity.WITH_DRAW_MONEY);
        edMoney.setText(withDrawMoney);

        tvTitle.setText("支付宝提现");

        // Each field gets its own watcher, and either one re-evaluates both fields, so typing in
        // one can enable the button once the other is filled.
        edAccountNumber.addTextChangedListener(new AliPayTextWatcher(R.id.et_alipay_num));
        edAccountName.addTextChangedListener(new AliPayTextWatcher(R.id.et_alipay_name));

        edAccountNumber.requestFocus();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }


    private void withDrawByAliPay() {
        // account is read from the number field and accountNum from the name field; the checks
        // below use them in those roles.
        String account = edAccountNumber.getText().toString().trim();
        String accountNum = edAccountName.getText().toString().trim();
        // Either pattern is enough; failing both shows the account message and no request is sent.
        if (!RegexUtils.isMobileSimple(account) && !RegexUtils.isEmail(account)) {
            showMsg("请输入正确支付宝账号");
        } else if (!RegexUtils.isZh(accountNum)) {
            showMsg("请输入真实姓名");
        }
        else {
            // Progress is shown only after validation passes, and both network callbacks hide it
            // again.
            showProgress();
            String userId = YDApplication.getUser_2().getUserId();
            String accountName = edAccountName.getText().toString().trim();
            String accountNumber = edAccountNumber.getText().toString().trim();
            String withDrawMoney = String.valueOf(edMoney.getText().toString());
            // The card type names the way of payment, as the bank name does for a bank card.
            String cardType = "支付宝";

            // Every field goes into the URL of a GET request, and userId comes from the app-wide
            // user object.
            String url = UrlsDotNet.getWithDrawUrl(userId, accountName, withDrawMoney, 0, accountNumber, cardType);

            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            showMsg(getString(R.string.server_error));
                            hideProgress();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideProgress();
                            // A ret of 1 means the request was accepted: the success screen opens
                            // and this one finishes. Any other ret shows the data element as the
                            // server's message.
                            DotNetResponse resp = new Gson().fromJson(response, DotNetResponse.class);
                            if (resp != null) {
                                if (resp.getRet() == 1) {
                                    showMsg("申请成功");
                                    Intent intent = new Intent(WithDrawByAlipayActivity.this, WithDrawSuccessActivity.class);
                                    startActivity(intent);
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
    }

    @OnClick({R.id.btn_back, R.id.btn_commit})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                withDrawByAliPay();
                break;
            default:
                break;
        }
    }

    /**
     * Whitespace-only text counts as non-empty here and enables the button; the trim and pattern
     * checks in withDrawByAliPay then reject it.
     */
    private class AliPayTextWatcher implements TextWatcher {

        int resId;

        public AliPayTextWatcher(int resId) {
            this.resId = resId;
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

            String name = edAccountName.getText().toString();
            String account = edAccountNumber.getText().toString();

            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)) {
                btnCommit.setEnabled(true);
            }else {
                btnCommit.setEnabled(false);
            }

        }
    }
}
