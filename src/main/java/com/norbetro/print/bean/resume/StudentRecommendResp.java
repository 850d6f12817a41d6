/*
 * Parses the training service page's title and link, plus the server's msg. result and msg sit
 * outside data, and getData() is null when the JSON omits data.
 */
package com.norbetro.print.bean.resume;

/**
 * Training service page (/recruits/recruitrainservice/gettrainserviceforapp).
 */
public class StudentRecommendResp {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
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
