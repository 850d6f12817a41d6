/*
 * Wraps the map returned by payV2. The constructor copies the resultStatus, result and memo
 * entries, and a null map leaves all three null. getOutTradeNumber digs the merchant order number
 * out of the JSON text in result.
 */
package com.norbetro.print.alipay;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 支付宝支付结果：resultStatus（9000 成功、8000 处理中、6001 取消、4000 失败）、result、memo
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * 从 result 中取出商户订单号，没有时为 null
     */
    public String getOutTradeNumber() {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        try {
            // The lookup path is result, then alipay_trade_app_pay_response, then out_trade_no.
            // For example, {"alipay_trade_app_pay_response":{"out_trade_no":"123"}} yields "123",
            // and a missing level yields null instead of throwing.
            JSONObject response = new JSONObject(result).optJSONObject("alipay_trade_app_pay_response");
            return response == null ? null : response.optString("out_trade_no", null);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Puts all three raw fields into one line for logging, and null fields print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
