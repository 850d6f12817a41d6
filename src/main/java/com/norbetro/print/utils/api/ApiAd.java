/*
 * Builds the scan-ad URL on SERVER_URL_JAVA_OLD and adds the common suffix.
 */
package com.norbetro.print.utils.api;

public class ApiAd extends ApiBase {

    // 扫码广告
    public static String getScanAd() {
        String url = SERVER_URL_JAVA_OLD + "/phoneadv/getphoneflickadv.json";
        return addCommonParams(url);
    }
}
