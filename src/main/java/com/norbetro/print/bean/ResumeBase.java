/*
 * Serializable base for the resume beans, holding a resume id, a user id and an update time. The
 * JSON constructor reads the integer keys "resumeID" and "userID"; if parsing fails or either key
 * is missing, it logs under the tag "ResumeBase" and leaves both ids null, because both reads
 * finish before either assignment.
 */
package com.norbetro.print.bean;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeBase implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private String jsonStr;
	private Integer ResumeID;
	private Integer UserID;
	private String updateTime;
	
	
	public ResumeBase(){
	}
	
	public ResumeBase(String resumeJson){
		this.jsonStr = resumeJson;
		try {
			JSONObject jObject = new JSONObject(resumeJson);
			int resumeID = jObject.getInt("resumeID");
			int userID = jObject.getInt("userID");
			
			this.ResumeID  =  resumeID;
			this.UserID =  userID;
		} catch (JSONException e) {
			Log.e("ResumeBase", e.toString());
		}
	}
	public Integer getResumeID() {
		return ResumeID;
	}
	public void setResumeID(Integer resumeID) {
		ResumeID = resumeID;
	}
	public Integer getUserID() {
		return UserID;
	}
	public void setUserID(Integer userID) {
		UserID = userID;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	
	
	

}
