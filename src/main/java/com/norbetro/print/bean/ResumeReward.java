/*
 * Holds one award entry parsed from JSON, mapping "rewardID" to rewardId, "rewardTime" to time,
 * "rewardDesc" to certification and "rewardLev" to rewardLevel. Unlike the other section beans it
 * calls super(resumeJson), so ResumeBase also parses the same text for resumeID and userID.
 */
package com.norbetro.print.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeReward extends ResumeBase{
    private int rewardId;
    private String time;
    private String certification;
    private String rewardLevel;

    private String jsonStr;

    public ResumeReward(){}
    public ResumeReward(String resumeJson){
        // The two parses are independent: if resumeID or userID is missing, ResumeBase logs and
        // leaves the ids null, but the award fields below are still read.
        super(resumeJson);
        this.jsonStr = resumeJson;
        try {
            JSONObject jObject = new JSONObject(resumeJson);
            // All four reads come before any assignment, so a single bad key leaves rewardId 0 and
            // the strings null.
            int rewardId = jObject.getInt("rewardID");
            String rewardTime = jObject.getString("rewardTime");
            String rewardDesc = jObject.getString("rewardDesc");
            String rewardLev = jObject.getString("rewardLev");

            this.rewardId = rewardId;
            this.time = rewardTime;
            this.certification = rewardDesc;
            this.rewardLevel = rewardLev;
        } catch (JSONException e) {
            Log.e("ResumeReward", e.toString());
        }
    }

    public int getRewardId() {
        return rewardId;
    }

    public void setRewardId(int rewardId) {
        this.rewardId = rewardId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getRewardLevel() {
        return rewardLevel;
    }

    public void setRewardLevel(String rewardLevel) {
        this.rewardLevel = rewardLevel;
    }
}
