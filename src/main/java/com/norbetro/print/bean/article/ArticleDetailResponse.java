/*
 * Holds one article's detail: a result flag and a DataBean with the article's ids, text fields,
 * counters and like state. Only likeTimes and isLike have setters, so a caller can update the like
 * count and state on the held object while everything else stays as received.
 */
package com.norbetro.print.bean.article;

/**
 * One article (phone/read/article/getarticlebyid). isLike is 1 when the user likes it.
 */
public class ArticleDetailResponse {

    /**
     * A primitive, so it reads false both when the reply says false and when the field is absent.
     */
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int classId;
        private String title;
        private String smallNote;
        private String articleUrl;
        private int commentTimes;
        private int likeTimes;
        /**
         * Kept as an int rather than a boolean, so callers compare it with 1 instead of testing it
         * directly.
         */
        private int isLike;

        public int getId() {
            return id;
        }

        public int getClassId() {
            return classId;
        }

        public String getTitle() {
            return title;
        }

        public String getSmallNote() {
            return smallNote;
        }

        public String getArticleUrl() {
            return articleUrl;
        }

        public int getCommentTimes() {
            return commentTimes;
        }

        public int getLikeTimes() {
            return likeTimes;
        }

        public void setLikeTimes(int likeTimes) {
            this.likeTimes = likeTimes;
        }

        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }
    }
}
