/*
 * Parses the user's referral count as an int and the reward as a string under obj. The amount is
 * kept exactly as sent, so any arithmetic must parse it first.
 */
package com.norbetro.print.bean.share;

/**
 * Referrals of the user: {result, obj:{number, rewardMoney}}.
 */
public class MyShareReward {

    private boolean result;
    private ObjBean obj;

    public boolean isResult() {
        return result;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private int number;
        private String rewardMoney;

        public int getNumber() {
            return number;
        }

        public String getRewardMoney() {
            return rewardMoney;
        }
    }
}
