/*
 * Holds a result flag and one DataBean with the id and text of the drawn divination. data is null
 * when absent, so check it before reading content.
 */
package com.norbetro.print.bean.article;

/**
 * The day's divination (/jsdraw/getroundrraw).
 */
public class DivinationResp {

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
        private String content;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }
    }
}
