/*
 * Holds a page of comments as a reply with a success flag, a DataBean list of comments and, for
 * each comment, a nested list of replies. zanNum and isZan are the only comment fields with
 * setters, so they are the only values that can change after the object is built. Every other
 * field stays as received. Each reply points back to its comment by commentId and to the article
 * by articleId.
 */
package com.norbetro.print.bean.game;

import java.util.List;

/**
 * Comments of a game article (game/app/gethotcomment, game/app/getcomment). createTime is in
 * milliseconds.
 */
public class GameCommentResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private int articleId;
            private int userId;
            private String userImg;
            private String userNick;
            /**
             * A long, because a millisecond timestamp does not fit in an int.
             */
            private long createTime;
            private String comment;
            private int zanNum;
            /**
             * setZanNum and setIsZan are independent, so a caller that changes isZan must also
             * adjust zanNum itself, for example from 4 to 5.
             */
            private int isZan;
            /**
             * Null when the comment comes with no reply list, so check it before iterating.
             */
            private List<ReplyListBean> replyList;

            public int getId() {
                return id;
            }

            public int getArticleId() {
                return articleId;
            }

            public int getUserId() {
                return userId;
            }

            public String getUserImg() {
                return userImg;
            }

            public String getUserNick() {
                return userNick;
            }

            public long getCreateTime() {
                return createTime;
            }

            public String getComment() {
                return comment;
            }

            public int getZanNum() {
                return zanNum;
            }

            public void setZanNum(int zanNum) {
                this.zanNum = zanNum;
            }

            public int getIsZan() {
                return isZan;
            }

            public void setIsZan(int isZan) {
                this.isZan = isZan;
            }

            public List<ReplyListBean> getReplyList() {
                return replyList;
            }

            public static class ReplyListBean {

                private int articleId;
                private int userId;
                private String userNick;
                private String replyUserNick;
                private String comment;
                /**
                 * Links this reply to the id of its parent comment.
                 */
                private int commentId;

                public int getArticleId() {
                    return articleId;
                }

                public int getUserId() {
                    return userId;
                }

                public String getUserNick() {
                    return userNick;
                }

                public String getReplyUserNick() {
                    return replyUserNick;
                }

                public String getComment() {
                    return comment;
                }

                public int getCommentId() {
                    return commentId;
                }
            }
        }
    }
}
