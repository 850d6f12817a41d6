/*
 * Parses the advisor's user record. sex is an int here, unlike the string userSex in
 * ChatUserInfoResp. When data is absent, getData() is null, and when single fields are absent they
 * read 0 or null.
 */
package com.norbetro.print.bean.resume;

/**
 * The HR advisor to chat with (/user/getuserbyid).
 */
public class HRInfoResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int userId;
        private int sex;
        private String userNick;
        private String userHeaderImg;

        public int getUserId() {
            return userId;
        }

        public int getSex() {
            return sex;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getUserHeaderImg() {
            return userHeaderImg;
        }
    }
}
