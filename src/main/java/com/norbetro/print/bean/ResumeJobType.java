/*
 * Groups a job type name with a list of sub-type names and a list of ResumeJob items, and joins
 * the sub-types into one display string.
 */
package com.norbetro.print.bean;

import java.io.Serializable;
import java.util.List;

public class ResumeJobType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String jobType;

    private List<String> midTypes;

    private List<ResumeJob> resumeJobs;


    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public List<String> getMidTypes() {
        return midTypes;
    }
    public void setMidTypes(List<String> midTypes) {
        this.midTypes = midTypes;
    }

    public List<ResumeJob> getResumeJobs() {
        return resumeJobs;
    }

    public void setResumeJobs(List<ResumeJob> resumeJobs) {
        this.resumeJobs = resumeJobs;
    }

    /**
     * Example: midTypes ["A", "B"] builds "| A| B", dropping the first character gives " A| B",
     * and trim yields "A| B"; an empty list gives "" and a null list throws NullPointerException.
     */
    public String getTypeStr(){
        String typeStr = "";
        for(int i=0;i<this.midTypes.size();i++){
            String midTmp = this.midTypes.get(i);
            typeStr += ("| "+midTmp);
        }
        if(typeStr.startsWith("| "))
            typeStr = typeStr.substring(1);
        return typeStr.trim();
    }


}
