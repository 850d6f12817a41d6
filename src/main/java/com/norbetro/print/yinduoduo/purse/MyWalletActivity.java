/*
 * Shows the wallet balance and routes to recharge, withdraw, balance history and a help page.
 * onCreate shows the balance cached in shared preferences right away, and onResume then replaces
 * it with the server value, so the figure is fetched again each time the screen comes back into
 * view, for example after a recharge. The fetched balance is also written into the application's
 * user info. An EventBus subscriber closes the screen when a posted EmPostBean reports a change.
 */
package com.norbetro.print.yinduoduo.purse;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    /**
     * One Intent is reused for every launch; setClass only swaps the target, so extras put
     * earlier, such as yuer for withdraw, stay on it for later launches of other screens.
     */
    private Intent mIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_wallet);
        ButterKnife.bind(this);

        tvTitle.setText("我的钱包");
        tvOperation.setText("余额明细");

        SharedPreferences sp = getSharedPreferences("userInfos", Activity.MODE_PRIVATE);

        // Both a missing key and a stored empty string end up showing 0.00 through the rmb format.
        String money = sp.getString("yuermb","0.00");
        if(TextUtils.isEmpty(money)){
            tvBalance.setText(String.format(getString(R.string.rmb), "0.00"));
        }else{
            tvBalance.setText(String.format(getString(R.string.rmb), money));
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Runs on first show and on every return, so the server balance overwrites the cached value
     * shown by onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshBalance();
    }

    /**
     * On success the data field is read as a string, stored in the user info and shown through the
     * rmb format; on error or a ret other than 1 the shown value is kept and a server-error
     * message appears.
     */
    private void refreshBalance() {
        showProgress();
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String url = UrlsDotNet.getBalanceUrl(userId);
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                DotNetResponse resp = parseJson(response, DotNetResponse.class);
                if (resp != null && resp.getRet() == 1) {
                    String balance = resp.getData().getAsString();
                    YDApplication.getInstance().getUserInfo().setUserRmb(balance);
                    tvBalance.setText(String.format(getString(R.string.rmb), balance));
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Every branch except the help link records a stats event before acting.
     */
    @OnClick({R.id.btn_back, R.id.btn_recharge, R.id.btn_withdraw,R.id.tv_operation,R.id.tv_issue})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                UMStatsService.functionStats(this, "mywallet_back");
                finish();
                break;
            case R.id.btn_recharge://充值
                UMStatsService.functionStats(this, "mywallet_recharge");
                mIntent.setClass(this, RechargeActivity.class);
                startActivity(mIntent);
                break;
            case R.id.btn_withdraw://提现
                UMStatsService.functionStats(this, "mywallet_withdraw");
                mIntent.setClass(this, WithDrawActivity.class);
                // Passes the displayed text, which is the formatted rmb string rather than the
                // bare number.
                mIntent.putExtra("yuer",tvBalance.getText().toString());
                startActivity(mIntent);
                break;
            case R.id.tv_operation://余额明细
                UMStatsService.functionStats(this, "mywallet_detail");
                mIntent.setClass(this, BalanceDetailsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_issue:
                // Uses its own Intent, so the extras on the shared one don't reach the web page
                // screen.
                Intent intent = new Intent(this,WebviewActivity.class);
                intent.putExtra("title","遇到问题");
                intent.putExtra("mUrl", ApiCommon.getPurseAgreement());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread; finishes only when the event reports a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinish(EmPostBean emPostBean) {
        if (emPostBean.isChanged()) {
            finish();
        }
    }

}
