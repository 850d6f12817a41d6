/*
 * Carries only a success flag and a message, with no data payload.
 */
package com.norbetro.print.bean.empolyment;

/**
 * Reply of employment/qxsubscribejob.
 */
public class EmReSubscribeBean {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
