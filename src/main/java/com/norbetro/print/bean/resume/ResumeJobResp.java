/*
 * Parses one headline with a title and a link. Both are plain strings, null if absent, and the
 * link is not checked or parsed as a URL here.
 */
package com.norbetro.print.bean.resume;

/**
 * Job headline (/recruits/recruittopline/gettoplineforapp).
 */
public class ResumeJobResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String title;
        private String link;

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }
}
