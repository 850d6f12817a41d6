/*
 * Builds URLs for the message helper features: clearing and paging messages, fetching common
 * questions and recording a question-and-answer pair, each finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiMsg extends ApiBase {

    public static String clearXiaoLeMsg(){
        String url = SERVER_URL + "/smhappy/cleanmessage?callback=&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String commonIssues(){
        String url = SERVER_URL + "/autoreply/getquestionlistapp?callback=";
        return addCommonParams(url);
    }

    public static String addRecord(String question,String answer){
        String url = SERVER_URL + "/autoreply/addquestionapp?callback=&question="
                + new ApiBase().encodeParams(question) + "&answer=" + new ApiBase().encodeParams(answer) + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    /**
     * Reads the user id through YDApplication.getInstance().getUserInfo() rather than the
     * inherited getUserId, and always sends readstart=1. For pageIndex 0 and pageSize 10, the
     * query reads pageindex=0&pagesize=10&readstart=1.
     */
    public static String getXiaoLeMsgList(int pageIndex, int pageSize){
        String userId = YDApplication.getInstance().getUserInfo().getUserId();
        String url = SERVER_URL + "smhappy/getmessagelist?userid=" + userId +
                "&pageindex=" + pageIndex + "&pagesize=" + pageSize + "&readstart=1";
        return addCommonParams(url);
    }
}
