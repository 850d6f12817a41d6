/*
 * Takes a recharge amount and pays it through WeChat Pay or Alipay. A text watcher keeps the pay
 * button enabled only while the input is a valid money string, and pay checks the same rule again
 * before building a time-based order id and handing it, with the amount, to the operator for the
 * selected method. Alipay results come back as messages on mHandler, which opens the success or
 * failure screen; the WeChat path sets a static flag on WXPayEntryActivity before paying. An
 * EventBus subscriber finishes the screen on a changed event, and onDestroy unregisters from the
 * bus.
 */
package com.norbetro.print.yinduoduo.purse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.alipay.AlipayNewOperator;
import com.norbetro.print.alipay.PayResult;
import com.norbetro.print.bean.empolyment.EmPostBean;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.weixinPay.WeiXinPayOperator;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.rb_weixin)
    RadioButton rbWeixin;
    @BindView(R.id.rb_zhifubao)
    RadioButton rbZhifubao;
    @BindView(R.id.rg_pay_by)
    RadioGroup rgPayBy;
    @BindView(R.id.btn_pay)
    Button btnPay;

    String mUserId;
    String mOrderId;
    String mBalanceRmb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_recharge);
        ButterKnife.bind(this);

        // The user id is read once here and used in every order id this screen builds.
        mUserId = YDApplication.getUser_2().getUserId();
        mBalanceRmb = YDApplication.getUser_2().getUserRmb();
        tvTitle.setText("余额充值");
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit, so an empty or malformed amount disables the button at once.
                if (Tools.isMoney(s.toString())) {
                    btnPay.setEnabled(true);
                } else {
                    btnPay.setEnabled(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Builds an id of the form cz, user id, underscore, then the current time to the second as
     * yyMMddHHmmss; for user 42 the result is cz42_ followed by twelve digits. Two orders by the
     * same user within one second get the same id.
     */
    private String createOrderId() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault());
        Date data = new Date();
        String time = sdf.format(data);
        // 订单编号
        String id = "cz" + mUserId + "_" + time;
        return id;
    }


    @OnClick({R.id.btn_back, R.id.btn_pay})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.btn_pay://付款
                pay();
                break;
            default:
                break;
        }
    }

    private void pay() {
        SoftInputUtil.hideInputMethod(editMoney);
        String money = editMoney.getText().toString();
        // Same rule as the text watcher; an invalid amount shows a toast and no order id is
        // created.
        if (!Tools.isMoney(money)) {
            Tools.makeToast(this, "请输入合法金额");
            return;
        }
        // A new id is made for each attempt and kept in mOrderId.
        mOrderId = createOrderId();

        // If neither method is checked, the default branch does nothing and no payment starts.
        switch (rgPayBy.getCheckedRadioButtonId()) {
            case R.id.rb_weixin://微信支付
                UMStatsService.functionStats(this, "mywallet_recharge_wechat");
                // Set before paying so the static flag is already in place when the WeChat result
                // screen runs.
                WXPayEntryActivity.isFromReCharge = true;

                WeiXinPayOperator weixinPayOperator = new WeiXinPayOperator(this, mOrderId, money);
                weixinPayOperator.pay();
                break;
            case R.id.rb_zhifubao://支付宝支付
                UMStatsService.functionStats(this, "mywallet_recharge_alipay");
                // Alipay gets mHandler so its result is posted back to this activity as a message.
                AlipayNewOperator alipayOperator = new AlipayNewOperator(mHandler, this, mOrderId,money);
                alipayOperator.pay();
                break;
            default:
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so messages are handled there and may start
     * activities. Only what equal to 1 is handled, and its obj must be the result map that
     * PayResult reads.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();

                    String id = payResult.getOutTradeNumber();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // On success the success screen opens and this one finishes, so going back
                        // does not return to the payment form.
                        Intent intent = new Intent(RechargeActivity.this, RechargeSuccessActivity.class);
                        startActivity(intent);
                        RechargeActivity.this.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 8000 means the result is still being confirmed and 6001 that the payment
                        // was cancelled; both only show a message and keep the form open.
                        showMsg("支付结果确认中");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        showMsg("取消支付");
                    } else {
                        // 其余状态按支付失败处理
                        showMsg("支付失败");
                        // Unlike success, the form stays open under the failure screen, so closing
                        // that screen returns here.
                        Intent intent = new Intent(RechargeActivity.this, RechargeFailedActivity.class);
                        startActivity(intent);
                    }

                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops getFinish from being called on a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Delivered on the main thread; closes the form only when the event reports a change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFinish(EmPostBean emPostBean) {
        if (emPostBean.isChanged()) {
            finish();
        }
    }
}
