/*
 * Shows the wallet balance, a three-column grid of recharge amounts loaded from the server, and a
 * choice between Alipay and WeChat Pay for topping up. onCreate shows the cached balance and
 * requests the amounts, and onResume refreshes the balance from the server each time the screen
 * returns. Pressing pay takes the checked amount from mData, validates it, asks the server whether
 * the offer is still valid, then builds an order id and hands off to the WeChat or Alipay
 * operator. Alipay results come back as message 1 on mHandler, which opens the success or failure
 * screen or shows a toast.
 */
package com.norbetro.print.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.NetworkUtils;
import com.norbetro.print.adapter.WalletAdapter;
import com.norbetro.print.alipay.AlipayNewOperator;
import com.norbetro.print.alipay.PayResult;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.purse.WalletActivityResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.utils.api.ApiPurse;
import com.norbetro.print.view.base.YDGridRecycleView;
import com.norbetro.print.weixinPay.WeiXinPayOperator;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.purse.RechargeFailedActivity;
import com.norbetro.print.yinduoduo.purse.RechargeSuccessActivity;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * @desc 钱包
 */
public class WalletActivity extends BaseActivity {
    // --------butterknife---------
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R.id.tv_purse_title)
    TextView tvPurseTitle;
    @BindView(R.id.rv_values)
    YDGridRecycleView rvValues;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    @BindView(R.id.tv_issue)
    TextView tvIssue;
    @BindView(R.id.rg_zhifubao)
    RadioButton rgZhifubao;
    @BindView(R.id.rg_weixin)
    RadioButton rgWeixin;
    @BindView(R.id.btn_pay)
    Button btnPay;
    // --------value-----------
    private List<WalletActivityResp.DataBean.InfoListBean> mData;
    private WalletAdapter mAdapter;
    private WalletActivityResp mResp;

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the main thread
     * that constructs the activity, so handleMessage can touch the UI. It is given only to the
     * Alipay operator.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only what == 1 is handled; msg.obj is cast unchecked to a Map of result
                    // fields, and any other what is ignored.
                    PayResult payResult = new PayResult((Map<String, String>)msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    payResult.getResult();// 同步返回需要验证的信息
                    payResult.getOutTradeNumber();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Intent intent = new Intent(WalletActivity.this, RechargeSuccessActivity.class);
                        startActivity(intent);
                    }else if(TextUtils.equals(resultStatus,"8000")){
                        showMsg("支付结果确认中");
                    }else if(TextUtils.equals(resultStatus,"6001")){
                        showMsg("取消支付");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showMsg("支付失败");
                        // Any status other than the three above, including a null one
                        // (TextUtils.equals accepts null), ends up here and opens the failure
                        // screen.
                        Intent intent = new Intent(WalletActivity.this, RechargeFailedActivity.class);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override protected void handleIntent(Intent intent) {
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        // Binding must come before any bound view is used below, or those fields are still null.
        ButterKnife.bind(this);

        tvTitle.setText("我的钱包");
        tvOperation.setText("钱包明细");

        // 初始化recycleView
        mData = new ArrayList<>();
        mAdapter = new WalletAdapter(rvValues.getWidth());
        // The empty view holds the tv_error and progressBar views that loadRechargeValue looks up,
        // so it must be set before that call.
        mAdapter.setEmptyView(R.layout.empty_view_recharge_value, (ViewGroup)rvValues.getParent());
        rvValues.setSpanCount(this, 3);
        rvValues.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
        rvValues.setHasFixedSize(true);
        rvValues.setNestedScrollingEnabled(false);
        rvValues.setAdapter(mAdapter);

        // 钱包余额信息
        loadBalanceFormCache();

        // 充值面额
        loadRechargeValue();
    }

    /**
     * Also runs after returning from the payment and result screens, so a completed recharge shows
     * up in the balance.
     */
    @Override protected void onResume() {
        super.onResume();

        // 每次回到该界面更新余额
        loadBalanceFromServer();
    }

    @OnClick({R.id.btn_back, R.id.tv_operation, R.id.btn_pay, R.id.tv_issue})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.tv_operation:
                goWalletDetail();
                break;
            case R.id.btn_pay:
                goPay();
                break;
            case R.id.tv_issue:
                goIssue();
                break;
        }
    }

    /**
     * 从缓存加载余额
     */
    private void loadBalanceFormCache() {
        // Shows the cached userRmb string as is, with no formatting.
        String money = YDApplication.getUser_2().getUserRmb();
        tvWalletBalance.setText(money);
    }

    /**
     * 从服务器加载余额
     */
    private void loadBalanceFromServer() {
        String url = UrlsDotNet
            .getBalanceUrl(YDApplication.getUser_2().getUserId());
        // Tagged with this activity so the request can be cancelled by tag.
        OkHttpUtils.get()
            .tag(this)
            .url(url)
            .build()
            .execute(new StringCallback() {
                @Override public void onError(Call call, Exception e, int id) {

                }

                @Override public void onResponse(String response, int id) {
                    DotNetResponse resp = parseJson(response, DotNetResponse.class);
                    // Success needs a parsed response, ret == 1 and non-null data; anything else,
                    // including a body that cannot be parsed, shows the server error toast.
                    // Network errors show nothing.
                    if (resp != null && resp.getRet() == 1 && resp.getData() != null) {
                        String balance = resp.getData().getAsString();
                        // The new balance is written into the user info first, and then the label
                        // is refilled from the cached user.
                        YDApplication.getInstance()
                            .getUserInfo()
                            .setUserRmb(balance);
                        loadBalanceFormCache();
                    }
                    else {
                        showMsg(getString(R.string.server_error));
                    }
                }
            });
    }

    /**
     * 加载充值值
     */
    private void loadRechargeValue() {
        // Both views are final so the retry listeners below can toggle them.
        final View error =
            mAdapter.getEmptyView().findViewById(R.id.tv_error);
        final View progress = mAdapter.getEmptyView()
            .findViewById(R.id.progressBar);

        // 网络未连接
        if (!NetworkUtils.isConnected()) {
            showMsg(getString(R.string.wifi_state_error));
            error.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
            error.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    error.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    loadRechargeValue();
                }
            });
            return;
        }

        String url = ApiPurse.getRechargeValue();
        // Cancelling any earlier request tagged "recharge" stops a retry from racing a slower
        // response that is still pending.
        OkHttpUtils.getInstance().cancelTag("recharge");
        getRequest(url, "recharge", (new BasePresenterImpl.OnStringResponse() {
            @Override public void onResponse(String response) {
                WalletActivityResp resp =
                    parseJson(response, WalletActivityResp.class);
                // A missing, failed or empty response gives the same retry state as being offline.
                if (resp == null || !resp.isResult() || resp.getData() == null
                    || resp.getData().getInfoList() == null
                    || resp.getData().getInfoList().isEmpty()) {
                    error.setVisibility(View.VISIBLE);
                    progress.setVisibility(View.GONE);
                    error.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            error.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                            loadRechargeValue();
                        }
                    });
                    return;
                }

                mData = resp.getData().getInfoList();
                // A null or empty list is handled above, where the empty view shows the retry
                // message.
                if (mData != null && mData.size() > 0) {
                    // Checking the first amount gives goPay a default selection.
                    mData.get(0).setChecked(true);
                    mAdapter.setNewData(mData);
                }
            }
        }));
    }

    /**
     * 返回
     */
    private void goBack() {
        // Records a stats event before closing.
        UMStatsService.functionStats(this, "mywallet_back");
        finish();
    }

    /**
     * 钱包明细
     */
    private void goWalletDetail() {
        Intent intent = new Intent(this, WalletDetailsActivity.class);
        startActivity(intent);
    }

    /**
     * 充值
     */
    private void goPay() {

        // 获取选择的面额
        WalletActivityResp.DataBean.InfoListBean chosenItem = null;
        // The first checked item wins; a null list or one with nothing checked leads to the prompt
        // below.
        if (mData != null) {
            for (WalletActivityResp.DataBean.InfoListBean item : mData) {
                if (item.isChecked()) {
                    chosenItem = item;
                    break;
                }
            }
        }

        if (chosenItem == null) {
            showMsg("请选择充值面额");
            return;
        }

        String rechargeMoney = chosenItem.getRechargeMoney();
        // Amounts that Tools.isMoney rejects are refused before any request is sent.
        if (!Tools.isMoney(rechargeMoney)) {
            showMsg("该金额暂不支持充值，请选择其他金额");
            return;
        }

        // Final copies so the anonymous callback can use them.
        final String rm = rechargeMoney;
        final WalletActivityResp.DataBean.InfoListBean finalChosenItem = chosenItem;
        // The server checks the recharge amount, bonus amount and item id; a response that is
        // missing, unparseable or not true is reported as an expired offer.
        String url = ApiPurse.checkDate(chosenItem.getRechargeMoney(),
            chosenItem.getGiveMoney(), chosenItem.getId());

        showProgress();
        OkHttpUtils.get().tag(this).url(url).build().execute(new StringCallback() {
            // A network error only hides the progress, with no message.
            @Override public void onError(Call call, Exception e, int id) {
                hideProgress();
            }

            @Override public void onResponse(String response, int id) {
                hideProgress();
                JavaResponse resp = parseJson(response, JavaResponse.class);
                if (resp == null || !resp.getResult()) {
                    showMsg("活动已过期");
                    return;
                }

                // 生成订单号
                String orderId = createOrderId(finalChosenItem.getId());

                // 微信支付
                if (rgWeixin.isChecked()) {
                    // WeChat is used only when its radio button is checked; any other state,
                    // including neither being checked, falls through to Alipay.
                    UMStatsService.functionStats(YDApplication.getInstance(), "mywallet_recharge_wechat");
                    // A static flag on WXPayEntryActivity is set before paying; WeChat results do
                    // not come through mHandler.
                    WXPayEntryActivity.isFromReCharge = true;
                    WeiXinPayOperator operator = new WeiXinPayOperator(YDApplication.getInstance().getApplicationContext(), orderId,
                        rm);
                    operator.pay();
                }
                // 支付宝支付
                else {
                    UMStatsService.functionStats(YDApplication.getInstance(), "mywallet_recharge_alipay");
                    // Only the Alipay operator gets mHandler, which later receives the message 1
                    // handled above.
                    AlipayNewOperator alipayOperator  = new AlipayNewOperator(mHandler,WalletActivity.this,orderId, rm);
                    alipayOperator.pay();
                }
            }
        });
    }

    /**
     * 生成订单号
     */
    private String createOrderId(int id) {
        // 时间
        SimpleDateFormat sf =
            new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        // The pattern yyMMddHHmmss gives twelve digits, so for userId 57 and item id 3 the order
        // id is "cz57_" plus those digits plus "_3". Two orders in the same second for the same
        // user and item get the same id.
        Date date = new Date();
        String dateStr = sf.format(date);

        // 组成订单号：cz+userId_yyMMddHHmmss_id
        String orderId =
            "cz" +YDApplication.getUser_2().getUserId()
                + "_" + dateStr + "_" + id;
        return orderId;
    }

    /**
     * 充值协议
     */
    private void goIssue() {
        // 跳转到webView
        Intent i = new Intent(this, WebviewActivity.class);
        // The title and the agreement URL are passed under the keys "title" and "mUrl".
        i.putExtra("title", "充值协议");
        i.putExtra("mUrl", ApiCommon.getPurseAgreement());
        startActivity(i);
    }
}
