package com.norbetro.print.bean;

import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The job intention of a resume, parsed from Obj of resume/getintentioninfo.htm:
 * {intentionID, industry, workType, function, address}.
 */
public class ResumeIntention extends ResumeBase {

    private int intentionID;
    private String industry;
    private String workType;
    private String position;
    private String location;

    public ResumeIntention(String resumeJson) {
        try {
            JSONObject jObject = new JSONObject(resumeJson);
            // The server names the position "function" and the location "address", as in the
            // add and update requests.
            int intentionID = jObject.getInt("intentionID");
            String industry = jObject.getString("industry");
            String workType = jObject.getString("workType");
            String function = jObject.getString("function");
            String address = jObject.getString("address");

            this.intentionID = intentionID;
            this.industry = industry;
            this.workType = workType;
            this.position = function;
            this.location = address;
        } catch (JSONException e) {
            Log.e("ResumeIntention", e.toString());
        }
    }

    public int getIntentionID() {
        return intentionID;
    }

    public String getIndustry() {
        return industry;
    }

    public String getWorkType() {
        return workType;
    }

    public String getPosition() {
        return position;
    }

    public String getLocation() {
        return location;
    }
}
