/*
 * Builds URLs for the draw, card, comment, report, topic and share-count endpoints. API calls use
 * SERVER_URL and addCommonParams, while the three share pages use SERVER_URL_DOT_NET and
 * addShareParams. Free text is form-encoded through new ApiBase().encodeParams. The acting user id
 * is read from the signed-in user at call time.
 */
package com.norbetro.print.utils.api;

import com.norbetro.print.yinduoduo.YDApplication;

public class ApiArticle extends ApiBase{

    public static String divination() {
        String url = SERVER_URL + "/jsdraw/getroundrraw";
        return addCommonParams(url);
    }

    public static String getCardList() {
        String url = SERVER_URL + "/jscard/getroundcard";
        return addCommonParams(url);
    }

    public static String getCardCommentList(int cardId) {
        // The comment list is always requested as one page of up to 100 entries, at page index 0
        // and model 1.
        String url = SERVER_URL + "/jscomment/getjscommentlistapp"
                + "?pagesize=100&pageindex=0&model=1"
                + "&articleid=" + cardId;
        return addCommonParams(url);
    }

    public static String comment(int commentId, int articleId, int replyUserId, String content,
                                 int mainCommentId) {
        // commentId, replyUserId and mainCommentId are sent as given, model is fixed at 1, and
        // only content is encoded.
        String url = SERVER_URL + "/jscomment/addjscomment"
                + "?commentid=" + commentId
                + "&model=" + 1
                + "&articleid=" + articleId
                + "&userid=" + YDApplication.getUser_2().getUserId()
                + "&replyuserid=" + replyUserId
                + "&content=" + new ApiBase().encodeParams(content)
                + "&maincommentid=" + mainCommentId;
        return addCommonParams(url);
    }

    public static String report(int model, int artId, String optionID, String reportContent) {
        // optionID goes under content unencoded, while the free-text reportContent is encoded
        // under desc.
        String url = SERVER_URL + "/jsreport/addjsreport"
                + "?model=" + model
                + "&articleid=" + artId
                + "&userid=" + YDApplication.getUser_2().getUserId()
                + "&content=" + optionID
                + "&desc=" + new ApiBase().encodeParams(reportContent);
        return addCommonParams(url);
    }

    public static String getCardShareUrl(int cardId) {
        String url = SERVER_URL_DOT_NET + "/printadmin/page/jsarticle/jskashare.html"
                + "?id=" + cardId;
        return addShareParams(url);
    }

    public static String getWitchShareUrl(String content) {
        // The word is form-encoded, so "a b" becomes "a+b", before the page gets vid and sjtype.
        String url = SERVER_URL_DOT_NET + "/printadmin/page/jsarticle/jsqiushare.html"
                + "?word=" + new ApiBase().encodeParams(content);
        return addShareParams(url);
    }

    public static String getBookShareUrl(int artId) {
        String url = SERVER_URL_DOT_NET + "/printadmin/page/jsarticle/jsarticleshare.html"
                + "?id=" + artId;
        return addShareParams(url);
    }

    public static String getTopicList() {
        String url = SERVER_URL + "/jstopic/getjstoplist";
        return addCommonParams(url);
    }

    public static String getTopicArticleList(int topicId) {
        // Unlike the comment list, this request starts at pageindex 1, still with 100 per page.
        String url = SERVER_URL + "/jstopicarticle/getjstopicarticlelistsystem"
                + "?pagesize=100&pageindex=1"
                + "&topicid=" + topicId;
        return addCommonParams(url);
    }

    public static String getReleaseUrl() {
        String url = SERVER_URL + "/jstopicarticle/addjstopicarticle";
        return addCommonParams(url);
    }

    /**
     * Each of the three share-count builders takes only the id of the shared item.
     */
    public static String updateWitchShareCount(int id) {
        String url = SERVER_URL + "/jsdraw/updatejsdrawsharecount"
                + "?id=" + id;
        return addCommonParams(url);
    }

    public static String updateArticleShareCount(int id) {
        String url = SERVER_URL + "/jstopicarticle/updatejstopicarticlesharecount"
                + "?id=" + id;
        return addCommonParams(url);
    }

    public static String updateCardShareCount(int id) {
        String url = SERVER_URL + "/jscard/updatejscardsharecount"
                + "?id=" + id;
        return addCommonParams(url);
    }
}
