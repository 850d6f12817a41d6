/*
 * Holds one page of articles: a result flag and a DataBean whose datas list has one DatasBean per
 * article. Each item has its class name, author, summary, cover, upload time, read count and a new
 * flag. The read count and the new flag are the only fields with setters, so they are the only
 * ones a caller can change on a held item.
 */
package com.norbetro.print.bean.article;

import java.util.List;

/**
 * A page of articles (phone/read/article/getarticlelist, getarticlebyname, getonearticlelist).
 */
public class ArticleListResponse {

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
         * Null when the page carries no datas, so callers must handle a missing list as well as an
         * empty one.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private String className;
            private String title;
            private String author;
            private String smallNote;
            /**
             * A counter with a setter, so a shown item's count can be changed locally, for example
             * from 10 to 11, on the held object.
             */
            private int readTimes;
            private String coverUrl;
            private String upTime;
            /**
             * A primitive boolean, so it reads false when absent. Its accessors are isNew() and
             * setNew() rather than getIsNew().
             */
            private boolean isNew;

            public int getId() {
                return id;
            }

            public String getClassName() {
                return className;
            }

            public String getTitle() {
                return title;
            }

            public String getAuthor() {
                return author;
            }

            public String getSmallNote() {
                return smallNote;
            }

            public int getReadTimes() {
                return readTimes;
            }

            public void setReadTimes(int readTimes) {
                this.readTimes = readTimes;
            }

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getUpTime() {
                return upTime;
            }

            public boolean isNew() {
                return isNew;
            }

            public void setNew(boolean isNew) {
                this.isNew = isNew;
            }
        }
    }
}
