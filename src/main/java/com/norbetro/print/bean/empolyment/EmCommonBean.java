package com.norbetro.print.bean.empolyment;

/**
 * Common employment reply; data carries a count where one is asked for (employment/getresumecount).
 */
public class EmCommonBean {

    private boolean result;
    private String msg;
    private int data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
