/*
 * Maps the share-reward reply to one read-only amount nested under obj.
 */
package com.norbetro.print.bean;

/**
 * Share reward of the user: {obj:{rewardMoney}}.
 */
public class ShareRewardResponse {

    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        /**
         * The amount is text, so it must be parsed before any arithmetic; getObj() is null when
         * obj is missing.
         */
        private String rewardMoney;

        public String getRewardMoney() {
            return rewardMoney;
        }
    }
}
