/*
 * Serializable holder that groups an int count, a boolean flag, a second int, a YdAward and a
 * YdSignConfig, each reachable through a getter and setter. Java serialization of an instance also
 * writes award and signConfig, so a non-null signConfig needs its class to be Serializable as
 * well.
 */
package com.norbetro.print.ui.account.signin.model;

import java.io.Serializable;

public class Obj implements Serializable{
    /**
     * Public as well as behind getReginNum and setReginNum, so callers may set it either way.
     */
    public int reginNum;
    private boolean isSign;
    private int user_syscash;
    public YdAward award;
    public YdSignConfig signConfig;

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public int getUser_syscash() {
        return user_syscash;
    }

    public void setUser_syscash(int user_syscash) {
        this.user_syscash = user_syscash;
    }

    public YdAward getAward() {
        return award;
    }

    public void setAward(YdAward award) {
        this.award = award;
    }

    public int getReginNum() {
        return reginNum;
    }

    public void setReginNum(int reginNum) {
        this.reginNum = reginNum;
    }

    public YdSignConfig getSignConfig() {
        return signConfig;
    }

    public void setSignConfig(YdSignConfig signConfig) {
        this.signConfig = signConfig;
    }

    @Override
    public String toString() {
        // Prints only reginNum and signConfig; the flag, user_syscash and award are left out.
        return "Obj{" +
                "reginNum=" + reginNum +
                ", signConfig=" + signConfig +
                '}';
    }
}
