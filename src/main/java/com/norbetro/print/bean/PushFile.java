/*
 * Holds one read-only record of a file pushed to another user, with the receiver's display data
 * and the file's name and id. It is parsed from one JsonElement of JavaResponse.list.
 */
package com.norbetro.print.bean;

/**
 * One record of a file pushed to another user (an item of JavaResponse.list).
 */
public class PushFile {

    private String userAvatar;
    private String userNick;
    private String userPhone;
    /**
     * createTime is a long, so a millisecond timestamp fits; 0 means the key was missing.
     */
    private long createTime;
    private String fileName;
    /**
     * fileId is text, so ids are compared with equals rather than ==.
     */
    private String fileId;

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileId() {
        return fileId;
    }
}
