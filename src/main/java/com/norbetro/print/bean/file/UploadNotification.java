package com.norbetro.print.bean.file;

/**
 * Push message about a converted upload: {res, data (message)}.
 */
public class UploadNotification {

    private int res;
    private String data;

    public int getRes() {
        return res;
    }

    public String getData() {
        return data;
    }
}
