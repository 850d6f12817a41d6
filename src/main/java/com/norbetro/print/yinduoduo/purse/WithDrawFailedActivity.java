/*
 * Shows why a withdrawal failed, for the transaction id passed in under TRANSACTION_NUM. On
 * creation it shows progress, records a usage statistic and requests the details with one GET. A
 * successful response fills two views: a fixed reason chosen by the remark status, and the
 * server's remark text. A failed request, an unparsed body or a false result shows a message
 * instead.
 */
package com.norbetro.print.yinduoduo.purse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.purse.WithDrawFailedResp;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiPurse;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WithDrawFailedActivity extends BaseActivity {

    /**
     * Intent extra key for the transaction id; callers must put the id under "balance_id".
     */
    public static final String TRANSACTION_NUM = "balance_id";

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_reason)
    TextView mTvReason;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw_failed);
        ButterKnife.bind(this);
        mTvTitle.setText("余额明细");
        loadWithDrawInfo();

        // Reports a usage event named "mywallet_withdrawFailed" for this screen.
        UMStatsService.functionStats(WithDrawFailedActivity.this,
                "mywallet_withdrawFailed");
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    private void loadWithDrawInfo() {
        showProgress();
        String transactionNum = getIntent().getStringExtra(TRANSACTION_NUM);
        String url = ApiPurse.getWithDrawInfo(transactionNum);
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Progress is hidden in both the error and the response paths, so the
                        // spinner never outlives the request.
                        hideProgress();
                        showMsg(e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();
                        // Parsing goes through the base class helper; a null result means the body
                        // could not be read.
                        WithDrawFailedResp resp = parseJson(response, WithDrawFailedResp.class);
                        if (resp != null){
                            if (resp.isResult()){
                                // Remark status 1 selects the account-information-mismatch text,
                                // and every other value selects the credit-card text.
                                mTvReason.setText(resp.getData().getRemarkStatus() == 1 ? "账户信息与实际填写不符" : "信用卡不能用于提现");
                                mTvContent.setText(resp.getData().getRemark());
                            } else {
                                showMsg(resp.getMsg());
                            }
                        } else {
                            showMsg(getString(R.string.server_error));
                        }

                    }
                });
    }
}
