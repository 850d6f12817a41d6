/*
 * Carries the parameters for a WeChat Pay app request, all as strings, timeStamp included, so they
 * pass through unchanged. sign arrives from the server and is the signature over the other payment
 * values. Changing any of them before use makes the request fail verification.
 */
package com.norbetro.print.bean.pay;

/**
 * WeChat Pay parameters: {result, msg, data:{appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign}}.
 */
public class WXPrepayParamResp {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        /**
         * A String, not a number, so the exact text the signature covered is kept with no numeric
         * conversion.
         */
        private String timeStamp;
        private String sign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
