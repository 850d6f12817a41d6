/*
 * Holds the WeChat login or bind reply as a success flag and message, then a DataBean with the
 * same first eight user fields as the password login plus isnewregister. The two DataBean classes
 * share no parent, so code that handles both must copy values field by field.
 */
package com.norbetro.print.bean.login;

/**
 * WeChat login or bind: {result, msg, data:{userId, userStatus, userAccess, majorId, userType, token, userAccessToken, jsToken, isnewregister}}.
 */
public class WXBindResp {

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

    /**
     * Has none of the password-login DataBean's nickname, avatar, authentication status or
     * birthday fields.
     */
    public static class DataBean {

        private int userId;
        private int userStatus;
        private int userAccess;
        private int majorId;
        private int userType;
        private String token;
        private String userAccessToken;
        private String jsToken;
        /**
         * An int flag, not a boolean, so compare it to a value rather than test it.
         */
        private int isnewregister;

        public int getUserId() {
            return userId;
        }

        public int getUserStatus() {
            return userStatus;
        }

        public int getUserAccess() {
            return userAccess;
        }

        public int getMajorId() {
            return majorId;
        }

        public int getUserType() {
            return userType;
        }

        public String getToken() {
            return token;
        }

        public String getUserAccessToken() {
            return userAccessToken;
        }

        public String getJsToken() {
            return jsToken;
        }

        public int getIsnewregister() {
            return isnewregister;
        }
    }
}
