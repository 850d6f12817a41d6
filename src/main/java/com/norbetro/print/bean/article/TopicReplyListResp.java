/*
 * Holds one topic's articles as a response, a DataBean and a datas list of DatasBean. Each item
 * has the article's id, name, text, image, author nickname and avatar, and creation time. Unlike
 * the topic list, these items are not Serializable, so they cannot be put whole into a
 * Serializable extra.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * Articles of one topic (/jstopicarticle/getjstopicarticlelistsystem).
 */
public class TopicReplyListResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when absent, so the caller has to tell a page with no datas apart from an empty
         * list.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private String articleName;
            private String content;
            private String image;
            private String headerImg;
            private String userNick;
            /**
             * Kept as the string received; nothing here parses it into a date.
             */
            private String createTime;

            public int getId() {
                return id;
            }

            public String getArticleName() {
                return articleName;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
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
        }
    }
}
