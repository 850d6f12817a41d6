// Stand-in for the Alipay SDK (not served on Maven Central): only the members this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Billing is not rebuilt here: there is no Alipay to pay with, so every order comes back unpaid
 * (resultStatus 4000, "订单支付失败").
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "订单支付失败");
        return result;
    }
}
