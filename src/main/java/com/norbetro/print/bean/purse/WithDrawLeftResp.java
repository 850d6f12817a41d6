package com.norbetro.print.bean.purse;

/**
 * Amount still allowed to withdraw today: {result, msg, data}.
 */
public class WithDrawLeftResp {

    private boolean result;
    private String msg;
    private double data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public double getData() {
        return data;
    }
}
