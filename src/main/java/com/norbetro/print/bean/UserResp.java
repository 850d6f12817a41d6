/*
 * Maps the .NET lookup of a user by phone. The caller checks ret, then reads the name, nick and
 * avatar from data.
 */
package com.norbetro.print.bean;

/**
 * .NET lookup of a user by phone: {ret, data:{user_name, user_nick, user_header_img}}.
 */
public class UserResp {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * These snake_case field names match the JSON keys one to one, so renaming one stops that
         * key from being read.
         */
        private String user_name;
        private String user_nick;
        private String user_header_img;

        public String getUser_name() {
            return user_name;
        }

        public String getUser_nick() {
            return user_nick;
        }

        public String getUser_header_img() {
            return user_header_img;
        }
    }
}
