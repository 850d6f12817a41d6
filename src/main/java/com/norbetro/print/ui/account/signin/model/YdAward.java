/*
 * Serializable record of nine boxed or String fields with plain getters and setters. Because every
 * field is an object type, any of them can stay null when a deserializer or caller leaves it
 * unset, and unboxing a null getter result (for example, assigning getCardNum() to an int) throws
 * NullPointerException.
 */
package com.norbetro.print.ui.account.signin.model;

import java.io.Serializable;

public class YdAward implements Serializable{
    private String signResult;
    private Integer cardNum;
    /**
     * The accessors are getDeleted and setDeleted, so bean-style tools see this property as
     * "deleted", not "isDeleted".
     */
    private Boolean isDeleted;
    private Long awardId;
    private Long signId;
    private String giftName;
    private Double probability;
    private Integer gitNum;
    private String signConfigName;

    public String getSignResult() {
        return signResult;
    }

    public void setSignResult(String signResult) {
        this.signResult = signResult;
    }

    public Integer getCardNum() {
        return cardNum;
    }

    public void setCardNum(Integer cardNum) {
        this.cardNum = cardNum;
    }

    public Boolean getDeleted() {
        return isDeleted;
    }

    public void setDeleted(Boolean deleted) {
        isDeleted = deleted;
    }

    public Long getAwardId() {
        return awardId;
    }

    public void setAwardId(Long awardId) {
        this.awardId = awardId;
    }

    public Long getSignId() {
        return signId;
    }

    public void setSignId(Long signId) {
        this.signId = signId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public Double getProbability() {
        return probability;
    }

    public void setProbability(Double probability) {
        this.probability = probability;
    }

    public Integer getGitNum() {
        return gitNum;
    }

    public void setGitNum(Integer gitNum) {
        this.gitNum = gitNum;
    }

    public String getSignConfigName() {
        return signConfigName;
    }

    public void setSignConfigName(String signConfigName) {
        this.signConfigName = signConfigName;
    }

    @Override
    public String toString() {
        // Lists all nine fields, quoting the String ones; a null String prints with its quotes, so
        // giftName left null shows as giftName='null', while null numbers show bare, as
        // probability=null.
        return "YdAward{" +
                "awardId=" + awardId +
                ", signId=" + signId +
                ", signConfigName='" + signConfigName + '\'' +
                ", giftName='" + giftName + '\'' +
                ", probability=" + probability +
                ", gitNum=" + gitNum +
                ", isDeleted=" + isDeleted +
                ", cardNum=" + cardNum +
                ", signResult='" + signResult + '\'' +
                '}';
    }
}
