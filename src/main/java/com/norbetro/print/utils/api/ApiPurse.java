/*
 * Builds URLs for wallet features: a withdrawal lookup, recharge options, paged balance history
 * and a recharge check, each finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiPurse extends ApiBase {

    public static String getWithDrawInfo(String num){
        String url = SERVER_URL + "/cash/getcashbyid?callback=&id=" + num;
        return addCommonParams(url);
    }

    public static String getRechargeValue(){
        String url = SERVER_URL + "/print/activityrecharge/getgroupforapp";
        return addCommonParams(url);
    }

    /**
     * Page size is fixed at 20, and the user id comes from YDApplication.getUser_2() rather than
     * getUserId.
     */
    public static String getBalanceDetail(int pageIndex){
        String url = SERVER_URL + "/print/users/getuserwallet?userid=" + YDApplication.getUser_2().getUserId() +
                "&pagesize=20&pageindex=" + pageIndex;
        return addCommonParams(url);
    }

    public static String checkDate(String num1, String num2, int giveId){
        String url = SERVER_URL + "/print/activityrecharge/checkrechargeinfo?id=" + giveId;
        return addCommonParams(url);
    }
}
