package com.norbetro.print.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付。支付宝 SDK 不在本构建中，所以不会发起真实支付：
 * pay() 总是以“支付失败”（resultStatus 4000）回报，订单保持未支付。
 * 结果照 SDK 的方式送回：handler 收到 what == 1、obj 为结果 Map 的消息。
 */
public class AlipayNewOperator {
    public static final int SDK_PAY_FLAG = 1;

    private final Handler mHandler;
    private final String mOrderId;
    private final String mAmount;

    public AlipayNewOperator(Handler handler, Activity activity, String orderId, String amount) {
        this.mHandler = handler;
        this.mOrderId = orderId;
        this.mAmount = amount;
    }

    public void pay() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝支付不可用，订单 " + mOrderId + "（" + mAmount + " 元）未支付");
        Message msg = mHandler.obtainMessage(SDK_PAY_FLAG, result);
        mHandler.sendMessage(msg);
    }
}
