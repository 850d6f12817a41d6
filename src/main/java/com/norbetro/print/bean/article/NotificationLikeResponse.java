/*
 * Holds likes as a flat list of DataBean items, each naming the article, the comment and the user
 * behind the like, with a nickname and avatar.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * Likes on the user's comments (phone/read/comment/getzanlist); data is the list itself.
 */
public class NotificationLikeResponse {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Carries only ids for the article and the comment, with no article or comment text, so a
     * screen showing the liked text has to get it elsewhere.
     */
    public static class DataBean {

        private int articleId;
        private int upUserId;
        private int commentId;
        private String userNick;
        private String userHeaderImg;

        public int getArticleId() {
            return articleId;
        }

        public int getUpUserId() {
            return upUserId;
        }

        public int getCommentId() {
            return commentId;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserHeaderImg() {
            return userHeaderImg;
        }
    }
}
