/*
 * Holds the server bases and the helpers that the Api* classes extend to finish their URLs.
 * addCommonParams appends the app version, the platform and the current token, while
 * addShareParams appends only the version and the platform. encodeParams form-encodes a single
 * value.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiBase {
    /**
     * These bases are public and non-final, so they can be reassigned at runtime. SERVER_URL,
     * SERVER_URL_JAVA_OLD and SERVER_URL_UPLOAD end in "/", while the two DOT_NET bases do not.
     */
    public static String SERVER_URL = "http://newapi.print-app.example/";
    public static String SERVER_URL_JAVA_OLD = "http://api.print-app.example/";
    public static String SERVER_URL_DOT_NET = "http://www.print-app.example";
    public static String SERVER_URL_DOT_NET_HTTPS = "http://www.print-app.example";
    public static String SERVER_URL_UPLOAD = "http://upload.print-app.example/";

    /**
     * Because this is an instance field, encodeParams is an instance method, so static callers
     * create a new ApiBase to use it.
     */
    private final String CHAR_SET = "utf-8";

    public ApiBase() {
    }

    /**
     * Uses URLEncoder form encoding, so "a b&c" becomes "a+b%26c".
     */
    public  String encodeParams(String params) {
        String encodedStr = params;
        try {
            encodedStr = URLEncoder.encode(encodedStr, CHAR_SET);
        } catch (UnsupportedEncodingException e) {
            // 编码失败时返回原字符串
        }
        return encodedStr;
    }

    public static String addCommonParams(String url) {
        //vid
        String vid = Tools.getCurrentVersion(YDApplication.getInstance().getApplicationContext());

        //sjtype
        String sjType = "android";

        // The token is read from getUser_2() on every call, and a null token is written as the
        // text null by concatenation.
        String token = YDApplication.getUser_2().getToken();

        String commonParams = (url.contains("?") ? "&" : "?")
                + "vid=" + vid
                + "&sjtype=" + sjType
                + "&token=" + token;

        return  url + commonParams;
    }

    /** Shared links go to other people, so they carry no session token. */
    public static String addShareParams(String url) {
        return url + (url.contains("?") ? "&" : "?")
                + "vid=" + Tools.getCurrentVersion(YDApplication.getInstance().getApplicationContext())
                + "&sjtype=android";
    }

    public static String getUserId() {
        return YDApplication.getUser_2().getUserId();
    }
}
