/*
 * Parses why a withdrawal failed. remarkStatus is 0 when absent, which is not the account-mismatch
 * code. remark is the server's text, and it is null when the data object or the field is missing.
 */
package com.norbetro.print.bean.purse;

/**
 * Why a withdrawal failed: {result, msg, data:{remarkStatus (1 = account mismatch), remark}}.
 */
public class WithDrawFailedResp {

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

        private int remarkStatus;
        private String remark;

        public int getRemarkStatus() {
            return remarkStatus;
        }

        public String getRemark() {
            return remark;
        }
    }
}
