/*
 * Serializable record of a Long id, an Integer user id, a Date and an Integer count, all object
 * types so each may be null.
 */
package com.norbetro.print.ui.account.signin.model;

import java.io.Serializable;
import java.util.Date;

public class YdSign implements Serializable{
    private Long ID;
    private Integer User_Id;
    /**
     * The getter and setter pass this Date instance through as is, so changing a Date after
     * setting it or after reading it changes the stored value too.
     */
    private Date User_LogTime;
    private Integer ReginCount;

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Integer getUser_Id() {
        return User_Id;
    }

    public void setUser_Id(Integer user_Id) {
        User_Id = user_Id;
    }

    public Date getUser_LogTime() {
        return User_LogTime;
    }

    public void setUser_LogTime(Date user_LogTime) {
        User_LogTime = user_LogTime;
    }

    public Integer getReginCount() {
        return ReginCount;
    }

    public void setReginCount(Integer reginCount) {
        ReginCount = reginCount;
    }
}
