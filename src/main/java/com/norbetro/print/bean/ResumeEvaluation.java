/*
 * Holds one self-evaluation entry parsed from the JSON keys "evaluationID" and
 * "evaluationContent". The JSON constructor does not call super(resumeJson), so the inherited
 * resume and user ids stay null; on a parse error it logs and leaves evaluationID 0 and
 * evaluationDesc null, since both reads come before the assignments.
 */
package com.norbetro.print.bean;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeEvaluation extends ResumeBase{
	private int evaluationID;
	private String evaluationDesc;

	private String jsonStr;

	public ResumeEvaluation(){}
	public ResumeEvaluation(String resumeJson){
		this.jsonStr = resumeJson;
		try {
			JSONObject jObject = new JSONObject(resumeJson);
			int evaluationID = jObject.getInt("evaluationID");
			String evaluationContent = jObject.getString("evaluationContent");

			this.evaluationID = evaluationID;
			this.evaluationDesc = evaluationContent;

		} catch (JSONException e) {
			Log.e("ResumeEvaluation", e.toString());
		}
	}

	public int getEvaluationID() {
		return evaluationID;
	}

	public void setEvaluationID(int evaluationID) {
		this.evaluationID = evaluationID;
	}

	public String getEvaluationDesc() {
		return evaluationDesc;
	}

	public void setEvaluationDesc(String evaluationDesc) {
		this.evaluationDesc = evaluationDesc;
	}
}
