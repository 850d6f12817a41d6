/*
 * Holds a list of nearby users and, unlike the other replies, has no result flag or message; the
 * top level is just the list.
 */
package com.norbetro.print.bean.encounter;

import java.util.List;

/**
 * Users met nearby, shown on the home page. loginTime is in milliseconds.
 */
public class FriendResponse {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int userId;
        private int userSex;
        private String userHeaderImg;
        private String userNick;
        /**
         * Kept as a long because a millisecond timestamp such as 1,500,000,000,000 is far above
         * the int limit of about 2.1 billion.
         */
        private long loginTime;
        private String schoolName;
        /**
         * Arrives as a string, so its units and format are whatever the reply sent, and nothing
         * here parses it.
         */
        private String distance;

        public int getUserId() {
            return userId;
        }

        public int getUserSex() {
            return userSex;
        }

        public String getUserHeaderImg() {
            return userHeaderImg;
        }

        public String getUserNick() {
            return userNick;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getDistance() {
            return distance;
        }
    }
}
