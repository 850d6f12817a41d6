/*
 * Holds a parsed push target: either the name of a native page or a web page with its share texts.
 * It is read-only, so the values stay as parsed from the push data text.
 */
package com.norbetro.print.bean;

/**
 * Where a push notification leads: a native page (isNative 1) or a web page with share data.
 */
public class PushDataBean {

    /**
     * isNative is an int, with 1 meaning a native page as the class comment says.
     */
    private int isNative;
    private String androidNativePageName;
    /**
     * isShare is a String here, unlike the boolean in the banner and ad replies, so it has to be
     * compared as text.
     */
    private String isShare;
    private String shareUrl;
    /**
     * The key is shareDescribe, not the shareDesc used by the banner and ad replies.
     */
    private String shareDescribe;
    private String shareImageUrl;
    private String shareTitle;

    public int getIsNative() {
        return isNative;
    }

    public String getAndroidNativePageName() {
        return androidNativePageName;
    }

    public String getIsShare() {
        return isShare;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareDescribe() {
        return shareDescribe;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getShareTitle() {
        return shareTitle;
    }
}
