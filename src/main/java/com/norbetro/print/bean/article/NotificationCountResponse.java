/*
 * Holds two unread counts under data, comment and zan, as ints that read 0 when absent. Unlike the
 * sibling responses, it has no result flag.
 */
package com.norbetro.print.bean.article;

/**
 * Unread comment and like counts (phone/read/comment/userinform).
 */
public class NotificationCountResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int comment;
        private int zan;

        public int getComment() {
            return comment;
        }

        public int getZan() {
            return zan;
        }
    }
}
