package com.norbetro.print.openfire;

import java.io.Serializable;

/**
 * One row of the recent chats list (ChatRecently table): the partner, the last message and the
 * unread count. Broadcast as the "recently" extra.
 */
public class ChatRecentlyBean implements Serializable {

    private String userid;
    private String username;
    private String content;
    private String imageUrl;
    private String time;
    private int unreadCount;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
