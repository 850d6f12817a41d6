/*
 * Reply to the request that builds the timetable document: result tells whether it worked, and msg
 * carries the server's text.
 */
package com.norbetro.print.bean.timetable;

/**
 * Reply of /kcb/app/createkcbword.
 */
public class PrintTimeTableResp {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
