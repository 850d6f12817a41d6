package com.norbetro.print.bean.timetable;

/**
 * Reply of the school system login (/kcb/app/studentlogin).
 */
public class TimeTableResp {

    private boolean result;
    private String msg;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }
}
