package com.norbetro.print.bean.login;

import java.io.Serializable;
import java.util.Map;

/**
 * The QQ identity handed on to the bind-phone screen.
 */
public class QQAuthResp implements Serializable {

    private String openId;
    private String userName;
    private String userSex;
    private String userImg;

    /**
     * Takes the user data map of a QQ authorization: keys "openid", "name", "gender" and "iconurl".
     */
    public QQAuthResp(Map<String, String> data) {
        this.openId = data.get("openid");
        this.userName = data.get("name");
        this.userSex = data.get("gender");
        this.userImg = data.get("iconurl");
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserImg() {
        return userImg;
    }
}
