/*
 * Maps the update notice into a result flag and a read-only notice. The caller decides from mode
 * whether the update can be skipped.
 */
package com.norbetro.print.bean;

/**
 * Update notice: {result, data:{mode (0 normal, 1 forced), title, content}}.
 */
public class UpInformationResp {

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
         * mode uses 0 for normal and 1 for forced; nothing here checks for any other value.
         */
        private int mode;
        private String title;
        private String content;

        public int getMode() {
            return mode;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
