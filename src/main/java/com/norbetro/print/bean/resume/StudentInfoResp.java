/*
 * Parses the user's education record for a form. It holds names and ids of school and major,
 * education level, schooling length, entry date, wx and demands. Only name has a setter, so the
 * form can change the name on this object while every other field keeps its parsed value.
 */
package com.norbetro.print.bean.resume;

import java.io.Serializable;

/**
 * Education info (/recruits/EduInfor/geteduinfobyuserid). education indexes R.array.education_array;
 * demand is a comma list of checked demands.
 */
public class StudentInfoResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String schoolName;
        private String majorName;
        private String name;
        private int school_id;
        private int major_id;
        /**
         * Used as an index into the string array. A missing value gives 0, the first entry, and a
         * value past the array's end would throw if used without a bounds check.
         */
        private int education;
        private int schoolength;
        private String inschoolday;
        private String wx;
        private String demand;

        public String getSchoolName() {
            return schoolName;
        }

        public String getMajorName() {
            return majorName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSchool_id() {
            return school_id;
        }

        public int getMajor_id() {
            return major_id;
        }

        public int getEducation() {
            return education;
        }

        public int getSchoolength() {
            return schoolength;
        }

        public String getInschoolday() {
            return inschoolday;
        }

        public String getWx() {
            return wx;
        }

        public String getDemand() {
            return demand;
        }
    }
}
