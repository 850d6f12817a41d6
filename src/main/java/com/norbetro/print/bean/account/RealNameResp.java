/*
 * Maps the start of a real-name check. The caller reads the URL in response to hand off to Alipay,
 * together with a message and the bizno.
 */
package com.norbetro.print.bean.account;

/**
 * Start of a real-name check: {result, data:{response (URL for Alipay), message, bizno}}.
 */
public class RealNameResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String response;
        private String message;
        /**
         * bizno is the reference for this check.
         */
        private String bizno;

        public String getResponse() {
            return response;
        }

        public String getMessage() {
            return message;
        }

        public String getBizno() {
            return bizno;
        }
    }
}
