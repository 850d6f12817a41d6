/*
 * Holds the comments of one card as a flat list: unlike the article comment response, data is the
 * list itself, with no wrapper holding datas. Each DataBean is one top-level comment with its
 * author, time and text, and it carries its replies inline in replycommentlist. The class has
 * getters only, so nothing in it can change a held comment.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * Comments of one card (/jscomment/getjscommentlistapp), each with its replies.
 */
public class CardCommentResp {

    private boolean result;
    /**
     * Null when absent. When present, iterate it directly, because there is no nested datas level.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int articleId;
        private int userId;
        private String headerImg;
        private String userNick;
        private String createTime;
        private String content;
        /**
         * May be null or empty for a comment without replies. The replies are not counted anywhere
         * else in this bean.
         */
        private List<ReplycommentlistBean> replycommentlist;

        public int getId() {
            return id;
        }

        public int getArticleId() {
            return articleId;
        }

        public int getUserId() {
            return userId;
        }

        public String getHeaderImg() {
            return headerImg;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public List<ReplycommentlistBean> getReplycommentlist() {
            return replycommentlist;
        }

        /**
         * One reply, holding articleId, userId, commentId and mainCommentId, the nicknames
         * userNick and replyUserNick, and content. It has no time or avatar field.
         */
        public static class ReplycommentlistBean {

            private int articleId;
            private int userId;
            private int commentId;
            private int mainCommentId;
            private String userNick;
            private String replyUserNick;
            private String content;

            public int getArticleId() {
                return articleId;
            }

            public int getUserId() {
                return userId;
            }

            public int getCommentId() {
                return commentId;
            }

            public int getMainCommentId() {
                return mainCommentId;
            }

            public String getUserNick() {
                return userNick;
            }

            public String getReplyUserNick() {
                return replyUserNick;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
