package com.norbetro.print.bean.article;

/**
 * Page script argument of commentSomeOne: the comment being replied to.
 */
public class ReplaySomeOneResponse {

    private int commentUserId;
    private int id;
    private String userNick;

    public int getCommentUserId() {
        return commentUserId;
    }

    public int getId() {
        return id;
    }

    public String getUserNick() {
        return userNick;
    }
}
