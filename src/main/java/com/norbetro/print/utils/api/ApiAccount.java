/*
 * Builds account URLs on ApiBase.SERVER_URL for QQ binding, phone login and real-name checks. The
 * QQ and phone-login URLs are returned without the common suffix. The three real-name builders
 * pass through addCommonParams, so they carry the version, platform and token.
 */
package com.norbetro.print.utils.api;

import android.net.Uri;

import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.utils.MD5Util;
import com.norbetro.print.yinduoduo.YDApplication;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ApiAccount extends ApiBase {

    //绑定QQ
    public static  String bindQQ(String openid,String phone,String userName,String userSex,
                                   String userImg,String smscode){
        // Only userImg is encoded, with Uri.encode, so characters such as "/" and ":" in an image
        // address become %2F and %3A; the other values go in as given.
        String url = SERVER_URL + "/qq/qqbindapp"
                + "?openid=" + openid
                + "&phone=" + phone
                + "&username=" + userName
                + "&usersex=" + userSex
                + "&userimg=" + Uri.encode(userImg)
                + "&smscode=" + smscode;

        return url;
    }

    //解除绑定QQ
    public static String unBindQQ(int qqBindId){
        String url = SERVER_URL + "/qq/delqqbind"
                + "?id=" + qqBindId;

        return url;
    }

    //是否绑定了QQ
    public static String isBindQQ(String openid){
        String url = SERVER_URL + "/qq/getuserinfobyopenid"
                + "?openid=" + openid;

        return url;
    }

    //app中绑定QQ
    public static  String bindQQInApp(String openid,String phone,String userName,String userSex,
                                 String userImg){
        String url = SERVER_URL + "/qq/qqbindusercenter"
                + "?openid=" + openid
                + "&phone=" + phone
                + "&username=" + userName
                + "&usersex=" + userSex
                + "&userimg=" + Uri.encode(userImg);

        return url;
    }

    // 手机号登录，sign 为手机号加当天日期的 MD5
    public static String loginForStudyUrl(String name) {
        // The current time is formatted as an eight-digit yyyyMMdd string, so the sign below
        // changes whenever the formatted day changes.
        String time = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd", Locale.CHINA));
        // The key is MD5Util.MD5 of the phone followed directly by that date string, with no
        // separator, and it is lowercased before it is sent.
        String key = MD5Util.MD5(name + time);
        String sign = key.toLowerCase();
        String url = SERVER_URL + "/user/loginbyphone"
                + "?phone=" + name
                + "&sign=" + sign;
        return url;
    }
    // 检查用户是否实名认证
    public static String checkRealNameState() {
        // The user id is read from the signed-in user at the moment the URL is built.
        String url = SERVER_URL + "/addrrestrict/checkAddrRestrict"
                + "?userid=" + YDApplication.getUser_2().getUserId();

        return addCommonParams(url);
    }

    public static String startRealName(String name, String idCardNum) {
        String url = SERVER_URL + "/realnamesystem/initialize"
                + "?cert_name=" + name
                + "&cert_no=" + idCardNum
                + "&userid=" + YDApplication.getUser_2().getUserId();

        return addCommonParams(url);
    }

    public static String getRealNameResult(String bizNo) {
        String url = SERVER_URL + "/realnamesystem/getauthresult"
                + "?bizno=" + bizNo;

        return addCommonParams(url);
    }
}
