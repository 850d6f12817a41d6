/*
 * Holds a WeChat identity check as a success flag, a message and three identity strings. Both
 * levels are Serializable, so the whole reply can be written to a bundle or a stream.
 */
package com.norbetro.print.bean.login;

import java.io.Serializable;

/**
 * WeChat identity: {result, msg ("ok" or "未绑定"), data:{openid, accesstoken, unionid}}.
 */
public class WXBindStateResp implements Serializable {

    private boolean result;
    /**
     * Compare msg with equals rather than ==, because a string read from a reply is a different
     * object from a literal.
     */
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

    public static class DataBean implements Serializable {

        private String openid;
        private String accesstoken;
        private String unionid;

        public String getOpenid() {
            return openid;
        }

        public String getAccesstoken() {
            return accesstoken;
        }

        public String getUnionid() {
            return unionid;
        }
    }
}
