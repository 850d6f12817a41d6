package com.norbetro.print.bean.file;

/**
 * Upload result: {result, msg, data (new file id)}.
 */
public class UploadResp {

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
