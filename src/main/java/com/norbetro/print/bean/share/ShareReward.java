/*
 * Parses a response that reports its outcome through the int ret rather than a boolean result. Its
 * two values are strings and are left unparsed.
 */
package com.norbetro.print.bean.share;

/**
 * .NET referral rewards: {ret, data:{reglebi, reclebi}}.
 */
public class ShareReward {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String reglebi;
        private String reclebi;

        public String getReglebi() {
            return reglebi;
        }

        public String getReclebi() {
            return reclebi;
        }
    }
}
