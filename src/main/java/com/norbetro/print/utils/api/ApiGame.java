/*
 * Builds the request and page URLs for the game article feature: banners, the paged article list,
 * hot and newest comments, likes, posting a comment, share counting, and the detail and share web
 * pages. Each static method joins an inherited base address, a path and query parameters, then
 * hands the string to a helper inherited from ApiBase. Nothing is sent and no state is kept here.
 * Most methods take the user from the inherited getUserId, while getGameUnReadCount reads it
 * through YDApplication.getUser_2().
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiGame extends ApiBase {

    public static String getGameBanner(){
        String url = SERVER_URL + "game/app/gamebanner?pageindex=0&pagesize=20";
        return addCommonParams(url);
    }

    /**
     * Page size is fixed at 20, so page_index selects the window. For example, getGameList(2)
     * yields SERVER_URL + "game/app/getindexarticle?pageindex=2&pagesize=20&userid=" followed by
     * the user id, before the common parameters are added.
     */
    public static String getGameList(int page_index){
        String url = SERVER_URL + "game/app/getindexarticle?pageindex=" +
                page_index + "&pagesize=20&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getHotComment(long articleId){
        String url = SERVER_URL + "game/app/gethotcomment?articleid=" + articleId +
                "&isgetblack=1&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String getNewComment(long articleId, int pageIndex){
        String url = SERVER_URL + "game/app/getcomment?articleid=" + articleId +
                "&pageindex=" + pageIndex + "&pagesize=20&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String zanGameArticle(long articleId){
        String url = SERVER_URL + "game/app/articlezanclick?articleid=" +
                articleId + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String zanComment(int articleId, int commentId){
        String url = SERVER_URL + "game/app/commentzanclick?userid=" + getUserId() +
                "&articleid=" + articleId + "&commentid=" + commentId;
        return addCommonParams(url);
    }

    /**
     * Only content passes through encodeParams, since it is free text; the ids are ints, whose
     * decimal form needs no escaping.
     */
    public static String comment(int article_id, String content, int reply_user_id, int comment_id){
        String url = SERVER_URL + "game/app/addcomment?userid=" + getUserId() + "&articleid=" +
                article_id + "&comment=" + new ApiBase().encodeParams(content) + "&commentid=" + comment_id + "&replyuserid=" + reply_user_id;
        return addCommonParams(url);
    }

    public static String statisticShare(int articleId){
        String url = SERVER_URL + "game/app/addarticleshare?articleid=" + articleId + "&userid=" + getUserId();
        return addCommonParams(url);
    }

    public static String gameDetails(int articleId){
        String url = SERVER_URL_DOT_NET_HTTPS + "/otherweb/game/gamearticleinfo.html?userid=" +
                getUserId() + "&articleid=" + articleId;
        return addCommonParams(url);
    }

    /**
     * Points at a different page from gameDetails and finishes with addShareParams instead of
     * addCommonParams.
     */
    public static String gameShareUrl(int articleId){
        String url = SERVER_URL_DOT_NET_HTTPS + "/otherweb/game/gamearticleinfoweb.html?userid=" +
                getUserId() + "&articleid=" + articleId;
        return addShareParams(url);
    }

    public static String getGameUnReadCount(){
        String url = SERVER_URL + "/game/app/getunreadcount?userid=" + YDApplication.getUser_2().getUserId();
        return addCommonParams(url);
    }
}
