package com.norbetro.print.openfire;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.Serializable;

/**
 * One chat message: a row of the ChatMessage table (DBCache) and the msgContent of an XMPP chat body
 * (parsed with fastjson, so every field has a setter). messageType is "T" text, "E" emoji or "I"
 * image; an emoji or image keeps its picture in photo.
 */
public class ChatMessage implements Serializable, MultiItemEntity {

    private String chatId;
    private String chatType;
    private String toId;
    private String userId;
    private String userName;
    private String name;
    private String headUrl;
    private String message;
    private String messageType;
    private String sendTime;
    private String state;
    private PhotoInfo photo;

    /**
     * Received text, emoji and image are 0, 1 and 2; the user's own are 5, 6 and 7, the numbers
     * MsgChatAdapter maps to its layouts.
     */
    @Override
    public int getItemType() {
        int type = "E".equals(messageType) ? 1 : ("I".equals(messageType) ? 2 : 0);
        return TextUtils.equals(userId, YDApplication.getUser_2().getUserId()) ? type + 5 : type;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public PhotoInfo getPhoto() {
        return photo;
    }

    public void setPhoto(PhotoInfo photo) {
        this.photo = photo;
    }

    /**
     * The picture of an emoji or image message. imagePath is the local file (or emoji asset),
     * imageUrl the uploaded path (or emoji id "group/file").
     */
    public class PhotoInfo implements Serializable {

        private String imagePath;
        private String imageUrl;
        private String state;
        private int width;
        private int height;

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
