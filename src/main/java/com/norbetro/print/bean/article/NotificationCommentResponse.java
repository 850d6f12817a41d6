/*
 * Holds unread replies as a response, a DataBean and a datas list of DatasBean, one per reply.
 * Each item has its id, the article it belongs to, the replying user's id, name and avatar, and
 * the text. The class has getters only, so nothing in it changes a held item.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * Unread replies to the user's comments (phone/read/comment/getnoreadbackcomment).
 */
public class NotificationCommentResponse {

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
            /**
             * The item carries its article only as this id, with no title, so showing the article
             * means looking it up by id.
             */
            private int articleId;
            private int commentUserId;
            private String commentUserName;
            private String userHeadUrl;
            private String descs;

            public int getId() {
                return id;
            }

            public int getArticleId() {
                return articleId;
            }

            public int getCommentUserId() {
                return commentUserId;
            }

            public String getCommentUserName() {
                return commentUserName;
            }

            public String getUserHeadUrl() {
                return userHeadUrl;
            }

            public String getDescs() {
                return descs;
            }
        }
    }
}
