/*
 * Carries one chat partner's public profile under obj rather than data, so the JSON key must be
 * obj for it to be filled. All four profile fields are strings, userSex included, so any check on
 * them compares text.
 */
package com.norbetro.print.bean.msg;

/**
 * Public profile of a chat partner (getuseropeninfo.json).
 */
public class ChatUserInfoResp {

    private boolean result;
    private ObjBean obj;

    public boolean isResult() {
        return result;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String userNick;
        private String userAvatar;
        private String userSex;
        private String userSchool;

        public String getUserNick() {
            return userNick;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getUserSex() {
            return userSex;
        }

        public String getUserSchool() {
            return userSchool;
        }
    }
}
