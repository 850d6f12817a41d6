/*
 * Holds one user's profile for friend lists and cards as a plain mutable bean with no checks or
 * conversions. It is made either empty or from a user id alone, filled through setters, and read
 * back through getters. Sex comes both as a numeric code and as text, and distance as ready-made
 * text, so the two sex fields can disagree if only one is set.
 */
package com.norbetro.print.bean;

/**
 * A user shown in friend lists and cards: {userId, nick, avatarUrl, sexValue (0 female), userSex, school, province, city, distance, loginTime}.
 */
public class FriendBean {

    private String userId;
    private String nick;
    private String avatarUrl;
    private int sexValue;
    private String userSex;
    private String school;
    private String province;
    private String city;
    private String distance;
    private long loginTime;

    public FriendBean() {
    }

    /**
     * Only userId is set here; the other strings stay null and sexValue and loginTime stay 0 until
     * their setters run.
     */
    public FriendBean(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getSexValue() {
        return sexValue;
    }

    public void setSexValue(int sexValue) {
        this.sexValue = sexValue;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * province and city have getters but no setters, so a FriendBean built in code by hand keeps
     * them null.
     */
    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /**
     * distance is text, not a number, so any sorting by distance has to parse it first.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * loginTime is a long, so a millisecond timestamp fits without overflow; 0 means it was never
     * set.
     */
    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
