/*
 * Holds one middle job category from the job list with its jobs, plus a selected flag for the
 * picker. The object is Serializable, so a category can be passed whole between screens.
 */
package com.norbetro.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A middle job category with its jobs (from assets/jobList.xml); selected is the picker state.
 */
public class ResumeJob implements Serializable {

    private String jobMidType;
    /**
     * Serializing this object also serializes this list, so the list put here must itself be
     * serializable, such as an ArrayList of strings.
     */
    private List<String> jobs;
    /**
     * selected starts false and only the picker changes it; it is not part of the source list.
     */
    private boolean selected;

    public String getJobMidType() {
        return jobMidType;
    }

    public void setJobMidType(String jobMidType) {
        this.jobMidType = jobMidType;
    }

    public List<String> getJobs() {
        return jobs;
    }

    public void setJobs(List<String> jobs) {
        this.jobs = jobs;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
