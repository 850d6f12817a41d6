/*
 * Collects a can-not-maintain report: the user picks failed printers on SelectPrinterActivity and
 * types a reason, then the report is sent to the feedback endpoint. selectPrinter launches the
 * picker with request code 1001. onActivityResult keeps the returned list, shows the checked
 * printers' addresses and builds the comma-joined fault ids. A shared TextWatcher enables the
 * submit button only while both the printer text and the reason are non-empty. commit sends the
 * request and closes the screen on success.
 */
package com.norbetro.print.ui.admin;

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

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.admin.MaintainPrinterListResp;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiAdmin;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 无法维修反馈界面
 */
public class ReasonActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_printers)
    TextView tvPrinters;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_commit)
    Button btnCommit;
    /**
     * Full list returned by the picker, checked and unchecked items alike, kept so a second visit
     * to the picker can restore the earlier choice.
     */
    private ArrayList<MaintainPrinterListResp.DataBean> mList;
    /**
     * Comma-separated fault ids of the checked printers, or empty when none were checked; commit
     * sends nothing while it is null or empty.
     */
    private String mErrorIds;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);

        ButterKnife.bind(this);

        tvTitle.setText("原因");
        // Both fields get the same watcher logic, so the button is re-evaluated whenever either
        // one changes, including when onActivityResult sets the printer text.
        tvPrinters.addTextChangedListener(new MyTextWatcher());
        etReason.addTextChangedListener(new MyTextWatcher());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1001:
                if (RESULT_OK == resultCode) {
                    // RESULT_OK comes only from the picker's confirm action, which attaches the
                    // list under "result".
                    mList = (ArrayList<MaintainPrinterListResp.DataBean>) data.getSerializableExtra("result");
                    ArrayList<MaintainPrinterListResp.DataBean> subList = new ArrayList<>();
                    for (MaintainPrinterListResp.DataBean bean : mList) {
                        if (bean.isChecked()) {
                            subList.add(bean);
                        }
                    }

                    String name = "";
                    // Resetting here drops ids from an earlier selection, so unchecking everything
                    // clears the ids as well.
                    mErrorIds = "";
                    // Joins addresses and fault ids with commas, with no separator before the
                    // first. For example, checked printers "A" with id 3 and "B" with id 7 give
                    // name "A,B" and ids "3,7".
                    for (int i = 0; i < subList.size(); i++) {
                        MaintainPrinterListResp.DataBean bean = subList.get(i);
                        if (i == 0) {
                            name = bean.getPrinterAddrinfo();
                            mErrorIds = String.valueOf(bean.getFaulitId());
                        } else {
                            name += "," + bean.getPrinterAddrinfo();
                            mErrorIds += "," + String.valueOf(bean.getFaulitId());
                        }
                    }

                    // With nothing checked this sets empty text, which the watcher turns into a
                    // disabled submit button.
                    tvPrinters.setText(name);
                }
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_commit, R.id.tv_printers})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_commit:
                UMStatsService.functionStats(this, "admin_unmaintain_submit");
                commit();
                break;
            case R.id.tv_printers:
                selectPrinter();
                break;
        }
    }

    private void commit() {
        String content = etReason.getText().toString();
        // The request is guarded here as well, returning without any message when either the
        // reason or the ids are empty.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(mErrorIds)) {
            return;
        }

        showProgress();
        String url = ApiAdmin.feedBack(content, mErrorIds);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                hideProgress();
                showMsg("提交失败");
            }

            @Override
            public void onResponse(String s, int i) {
                hideProgress();
                CommonResponse resp = parseJson(s, CommonResponse.class);
                if (resp == null || !resp.isResult()) {
                    showMsg("提交失败");
                } else {
                    showMsg("提交成功");
                    // The screen closes only after a successful reply, so a failure leaves the
                    // typed reason in place for another try.
                    finish();
                }
            }
        });
    }

    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String printerAddress = tvPrinters.getText().toString();
            String content = etReason.getText().toString();

            if (TextUtils.isEmpty(printerAddress) || TextUtils.isEmpty(content)) {
                btnCommit.setEnabled(false);
            } else {
                btnCommit.setEnabled(true);
            }
        }
    }

    private void selectPrinter() {
        Intent intent = new Intent(this, SelectPrinterActivity.class);
        // Passing the kept list lets the picker show the earlier choices instead of fetching the
        // fault list again.
        if (mList != null) {
            intent.putExtra("result", mList);
        }
        startActivityForResult(intent, 1001);
    }
}
