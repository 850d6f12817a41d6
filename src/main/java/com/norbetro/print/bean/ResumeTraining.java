/*
 * Holds one training entry of a resume as a mutable bean on top of ResumeBase. Times,
 * organisation, course and certificate are all free text, with no format or order check between
 * startTime and overTime.
 */
package com.norbetro.print.bean;

/**
 * One training entry of a resume.
 */
public class ResumeTraining extends ResumeBase {

    /**
     * trainingId stays 0 until it is set.
     */
    private int trainingId;
    private String startTime;
    /**
     * The end time is named overTime here and in ResumePost, and no check ties it to startTime.
     */
    private String overTime;
    private String trainOrg;
    private String trainCourse;
    /**
     * certification may stay null when no certificate was entered.
     */
    private String certification;

    public int getTrainingId() {
        return trainingId;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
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

    public String getTrainOrg() {
        return trainOrg;
    }

    public void setTrainOrg(String trainOrg) {
        this.trainOrg = trainOrg;
    }

    public String getTrainCourse() {
        return trainCourse;
    }

    public void setTrainCourse(String trainCourse) {
        this.trainCourse = trainCourse;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }
}
