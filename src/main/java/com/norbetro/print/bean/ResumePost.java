package com.norbetro.print.bean;

import android.util.Log;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One school post entry of a resume, parsed from one item of resume/getpostinfo.htm:
 * {postID, resumeID, userID, startTime, doneTime, postName, postDesc}.
 */
public class ResumePost extends ResumeBase {

    private int postId;
    private String startTime;
    private String overTime;
    private String roleName;
    private String roleDesc;

    public ResumePost(String resumeJson) {
        super(resumeJson);
        try {
            JSONObject jObject = new JSONObject(resumeJson);
            // JSON names map as postID to postId, doneTime to overTime, postName to roleName and
            // postDesc to roleDesc.
            int postID = jObject.getInt("postID");
            String startTime = jObject.getString("startTime");
            String doneTime = jObject.getString("doneTime");
            String postName = jObject.getString("postName");
            String postDesc = jObject.optString("postDesc");

            this.postId = postID;
            this.startTime = startTime;
            this.overTime = doneTime;
            this.roleName = postName;
            this.roleDesc = postDesc;
        } catch (JSONException e) {
            Log.e("ResumePost", e.toString());
        }
    }

    public int getPostId() {
        return postId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleDesc() {
        return roleDesc;
    }
}
