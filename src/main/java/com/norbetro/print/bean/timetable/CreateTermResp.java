/*
 * Parses the id of the newly created semester. getData() is null when the server sends no data, so
 * callers need a null check before reading the id. semesterId reads 0 when it is missing.
 */
package com.norbetro.print.bean.timetable;

/**
 * The semester created for the user (/kcb/app/addsemesteruser).
 */
public class CreateTermResp {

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

        private int semesterId;

        public int getSemesterId() {
            return semesterId;
        }
    }
}
