package com.norbetro.print.bean;

/**
 * Extra of an opened push notification: {data (a PushDataBean as JSON text), message, linkurl}.
 */
public class PushBean {

    private String data;
    private String message;
    private String linkurl;

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getLinkurl() {
        return linkurl;
    }
}
