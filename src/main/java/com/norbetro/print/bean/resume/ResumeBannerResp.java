/*
 * Parses the resume prompt text and its label. The msg here sits inside data, not beside result as
 * in other responses, and getData() is null when the JSON lacks data.
 */
package com.norbetro.print.bean.resume;

/**
 * Resume prompt (/recruits/personalresume/getprompt); button is the upload button's label.
 */
public class ResumeBannerResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String msg;
        private String button;

        public String getMsg() {
            return msg;
        }

        public String getButton() {
            return button;
        }
    }
}
