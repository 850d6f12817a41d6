/*
 * Starts one Alipay payment per call to pay and reports the outcome through the caller's Handler.
 * Each call starts a new thread.
 */
package com.norbetro.print.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付：用订单号和金额组成订单信息交给支付宝 SDK，在子线程中等待结果，
 * 再以 what == SDK_PAY_FLAG、obj 为结果 Map 的消息送回 handler。
 */
public class AlipayNewOperator {
    public static final int SDK_PAY_FLAG = 1;

    private final Handler mHandler;
    private final Activity mActivity;
    private final String mOrderId;
    private final String mAmount;

    public AlipayNewOperator(Handler handler, Activity activity, String orderId, String amount) {
        this.mHandler = handler;
        this.mActivity = activity;
        this.mOrderId = orderId;
        this.mAmount = amount;
    }

    public void pay() {
        // The order id and amount are spliced into the string as they are, so neither may contain
        // a double quote. For example, id 123 and amount 0.01 give
        // "out_trade_no":"123","total_amount":"0.01".
        final String orderInfo = "biz_content={\"out_trade_no\":\"" + mOrderId + "\",\"total_amount\":\"" + mAmount
                + "\",\"subject\":\"余额充值\"}&method=alipay.trade.app.pay";
        // payV2 blocks until the user finishes in the Alipay flow, so it runs on a separate thread
        // rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                // obtainMessage sets what to SDK_PAY_FLAG and obj to the result map. The message
                // is then handled on the handler's own thread, where PayResult can read it.
                Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
                mHandler.sendMessage(msg);
            }
        }).start();
    }
}
