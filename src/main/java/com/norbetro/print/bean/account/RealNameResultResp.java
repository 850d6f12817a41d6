package com.norbetro.print.bean.account;

/**
 * Result of a real-name check: {result, msg}.
 */
public class RealNameResultResp {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
