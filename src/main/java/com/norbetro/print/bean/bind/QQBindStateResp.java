/*
 * Holds a result flag, a message and one DataBean with the account's ids, status values, type, two
 * token strings and a register flag, all read through getters only.
 */
package com.norbetro.print.bean.bind;

/**
 * QQ account state: {result, msg, data:{userId, userStatus, userAccess, majorId, userType, token, userAccessToken, isnewregister}}.
 */
public class QQBindStateResp {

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

        private int userId;
        private int userStatus;
        private int userAccess;
        private int majorId;
        private int userType;
        /**
         * token and userAccessToken are separate strings, and nothing here links them, so each
         * must be stored or sent as its own value.
         */
        private String token;
        private String userAccessToken;
        /**
         * An int flag that reads 0 when absent, so callers compare it with a number rather than
         * testing a boolean.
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

        public int getIsnewregister() {
            return isnewregister;
        }
    }
}
