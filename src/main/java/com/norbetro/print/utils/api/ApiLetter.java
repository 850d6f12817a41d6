/*
 * Builds URLs for a story board: the story list, a read-count update for one story by id, and the
 * web page showing a story's content, each finished by addCommonParams.
 */
package com.norbetro.print.utils.api;

public class ApiLetter extends ApiBase {

    public static String getStoryList(){
        String url = SERVER_URL + "/letter/letterstoryboard/getlistapp?callback=";
        return addCommonParams(url);
    }

    public static String addViewTimes(int storyId){
        String url = SERVER_URL + "/letter/letterstoryboard/updatereadtimes?id=" + storyId;
        return addCommonParams(url);
    }

    public static String getStoryInfo(int id){
        String url = SERVER_URL_DOT_NET_HTTPS + "/otherweb/storyboard/storyboardcontent.html?id="+id;
        return addCommonParams(url);
    }

}
