/*
 * Builds URLs for static help and agreement pages on SERVER_URL_DOT_NET, which are returned bare.
 * It also builds three API URLs, for the region list, the ad list and the ad image upload, each
 * finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

public class ApiCommon extends ApiBase{

    public static String getReginListByCid(int cid, int type) {
        String url = SERVER_URL_DOT_NET + "/Ajax/AjaxUser.aspx?oper=getuseraddress&type=" + type + "&cid=" + cid;
        return addCommonParams(url);
    }

    /* 用户协议 */
    public static String getUserAgreement() {
        // The static pages get no version, platform or token parameters.
        String url = SERVER_URL_DOT_NET + "/service_agreement1.html";
        return url;
    }

    /* 印币消费说明 */
    public static String getPurseAgreement() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/wallet_issue.html";
        return url;
    }

    /* 如何分享APP */
    public static String getShareAgreement() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/share.html";
        return url;
    }

    /* 帮助中心 */
    public static String getHelpAgreement() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/help.html";
        return url;
    }

    /* 积分说明 */
    public static String getSiginAgreement() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/Integralissue.html";
        return url;
    }

    /* 短信相关帮助 */
    public static String getHelpInSms() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/help.html?parents=5";
        return url;
    }

    /* 印币抵用说明 */
    public static String getDiscountAgreement() {
        String url = SERVER_URL_DOT_NET + "/h5issue_page/discount.html";
        return url;
    }

    public static String getAdUrl() {
        // Built on SERVER_URL, unlike the other two API URLs here, which use the DOT_NET base.
        String url = SERVER_URL + "/print/bootpage/appforall/bootpagelist";
        return addCommonParams(url);
    }
    
    public static String getUploadImgUrl() {
        // The file name is the current time in milliseconds plus ".jpg", so each call names a new
        // file unless two calls fall in the same millisecond; filetype is fixed at 4.
        String url = SERVER_URL_DOT_NET + "/Ajax/AjaxUploadAdvFile.aspx?oper=uploadadvfile&filename=" + System.currentTimeMillis() + ".jpg&filetype=4";
        return addCommonParams(url);
    }
}
