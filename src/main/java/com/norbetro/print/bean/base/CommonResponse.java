package com.norbetro.print.bean.base;

/**
 * Envelope of the new Java API when data is a plain value: {result, msg, data}.
 */
public class CommonResponse {

    private boolean result;
    private String msg;
    private String data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
