/*
 * Holds one education entry of a resume as a mutable bean on top of ResumeBase. Editing screens
 * fill it field by field through setters and read it back unchanged. Dates are kept as plain text
 * with no format or order check, so a graduation date before the admission date is accepted.
 */
package com.norbetro.print.bean;

/**
 * One education entry of a resume.
 */
public class ResumeEdu extends ResumeBase {

    /**
     * eduId stays 0 until it is set, so a freshly built entry cannot be told apart from one whose
     * id is 0.
     */
    private int eduId;
    private String schoolName;
    private String admissionDate;
    /**
     * No check ties graduationDate to admissionDate; any order checking is up to the caller.
     */
    private String graduationDate;
    private String major;
    private String degree;

    public int getEduId() {
        return eduId;
    }

    public void setEduId(int eduId) {
        this.eduId = eduId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }
}
