/*
 * Holds one work-experience entry parsed from JSON. The JSON constructor does not call
 * super(resumeJson), so the inherited ids stay null, and it maps "jobID" to expId, "startTime" to
 * startTime, "doneTime" to overTime, "companyName" to organization and "jobDesc" to desc.
 */
package com.norbetro.print.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeExp extends ResumeBase{
	
	private int expId;
	private String startTime;
	private String overTime;
	private String organization;
	private String desc;
	
	/**
	 * Private, so this is a field separate from ResumeBase's jsonStr of the same name.
	 */
	private String jsonStr;
	
	public ResumeExp(){}
	public ResumeExp(String resumeJson){
		this.jsonStr = resumeJson;
		try {
			JSONObject jObject = new JSONObject(resumeJson);
			// All five reads run before any assignment, so one missing or mistyped key leaves
			// every field at its default: expId 0 and the strings null.
			int jobID = jObject.getInt("jobID");
			String startTime = jObject.getString("startTime");
			String doneTime = jObject.getString("doneTime");
			String companyName = jObject.getString("companyName");
			String jobDesc = jObject.getString("jobDesc");
			
			this.expId  =  jobID;
			this.startTime =  startTime;
			this.overTime =  doneTime;
			this.organization =  companyName;
			this.desc =  jobDesc;
		} catch (JSONException e) {
			Log.e("ResumeExp", e.toString());
		}
	}
	
	public int getExpId() {
		return expId;
	}

	public void setExpId(int expId) {
		this.expId = expId;
	}

	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getOverTime() {
		return overTime;
	}
	public void setOverTime(String overTime) {
		this.overTime = overTime;
	}
	public String getOrganization() {
		return organization;
	}
	public void setOrganization(String organization) {
		this.organization = organization;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	

}
