/*
 * Holds one comment list as three nested levels: the response wraps DataBean, whose datas list
 * holds one DatasBean per top-level comment, and each of those carries a BacklistBean whose datas
 * list holds its replies. Every field is private and read through getters. Only the like flag and
 * like count have setters, so they are the only values a caller can change on a held comment.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * Comments of one article (phone/read/comment/getallcomment): data.datas[] with each comment's replies
 * under backlist.datas[].
 */
public class ArticleCommentResponse {

    /**
     * No constructor or setter assigns this, so it is null unless filled from outside; check it
     * before reaching datas.
     */
    private DataBean data;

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
            private int commentUserId;
            private String userNick;
            private String userHeadUrl;
            private String createTime;
            private String descs;
            /**
             * An int, not a boolean, so it reads 0 when absent. With setZanNum, setIsZan lets a
             * caller change the held copy in place.
             */
            private int isZan;
            private int zanNum;
            /**
             * Null when the comment has no backlist object. A non-null backlist can still hold a
             * null datas list.
             */
            private BacklistBean backlist;

            public int getId() {
                return id;
            }

            public int getCommentUserId() {
                return commentUserId;
            }

            public String getUserNick() {
                return userNick;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDescs() {
                return descs;
            }

            public int getIsZan() {
                return isZan;
            }

            public void setIsZan(int isZan) {
                this.isZan = isZan;
            }

            public int getZanNum() {
                return zanNum;
            }

            public void setZanNum(int zanNum) {
                this.zanNum = zanNum;
            }

            public BacklistBean getBacklist() {
                return backlist;
            }

            public static class BacklistBean {

                private List<BackDataBean> datas;

                public List<BackDataBean> getDatas() {
                    return datas;
                }

                /**
                 * One reply, holding only the replying user's id, the two user names and the text;
                 * it has no id or time field.
                 */
                public static class BackDataBean {

                    private int commentUserId;
                    private String commentUserName;
                    private String backCommentUserName;
                    private String descs;

                    public int getCommentUserId() {
                        return commentUserId;
                    }

                    public String getCommentUserName() {
                        return commentUserName;
                    }

                    public String getBackCommentUserName() {
                        return backCommentUserName;
                    }

                    public String getDescs() {
                        return descs;
                    }
                }
            }
        }
    }
}
