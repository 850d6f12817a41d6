package com.norbetro.print.bean.timetable;

/**
 * Captcha of the school system (/kcb/app/getcode); codeimg is relative to the server.
 */
public class ImgCodeResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String cookie;
        private String codeimg;

        public String getCookie() {
            return cookie;
        }

        public String getCodeimg() {
            return codeimg;
        }
    }
}
