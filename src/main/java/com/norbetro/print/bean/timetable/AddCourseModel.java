/*
 * Builds a course request. The caller sets school, course name, smartperiod and teacher on the
 * outer object and attaches CourselistBean slots, each with a room, week, period and section
 * range. The outer class has setters only, so its values leave only through serialization. Slots
 * also have getters, so the app can read and change a slot before sending.
 */
package com.norbetro.print.bean.timetable;

import java.util.List;

/**
 * A course with its time slots, sent as JSON to /kcb/app/addcourselist. A new slot starts on
 * Monday, section 1, so the section picker has a valid start.
 */
public class AddCourseModel {

    private String schoolid;
    private String coursename;
    private String smartperiod;
    private String teacher;
    private List<CourselistBean> courselist;

    public void setSchoolid(String schoolid) {
        this.schoolid = schoolid;
    }

    public void setCoursename(String coursename) {
        this.coursename = coursename;
    }

    public void setSmartperiod(String smartperiod) {
        this.smartperiod = smartperiod;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public void setCourselist(List<CourselistBean> courselist) {
        this.courselist = courselist;
    }

    public static class CourselistBean {

        /**
         * 0 unless setId is called; nothing else in this class assigns it.
         */
        private int id;
        private String courseaddress;
        /**
         * A week of 1 here pairs with the section defaults below, so a slot that is never edited
         * still sends a complete time.
         */
        private int week = 1;
        private String period;
        /**
         * Sections are strings, so compare them only after parsing: as text, "10" sorts before
         * "2". This class does not keep the start at or below the end.
         */
        private String sectionstart = "1";
        private String sectionend = "1";
        /**
         * Not derived from sectionstart and sectionend. Code that changes those two fields must
         * also set this text for it to match.
         */
        private String sectionStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCourseaddress() {
            return courseaddress;
        }

        public void setCourseaddress(String courseaddress) {
            this.courseaddress = courseaddress;
        }

        public int getWeek() {
            return week;
        }

        public void setWeek(int week) {
            this.week = week;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getSectionstart() {
            return sectionstart;
        }

        public void setSectionstart(String sectionstart) {
            this.sectionstart = sectionstart;
        }

        public String getSectionend() {
            return sectionend;
        }

        public void setSectionend(String sectionend) {
            this.sectionend = sectionend;
        }

        public String getSectionStr() {
            return sectionStr;
        }

        public void setSectionStr(String sectionStr) {
            this.sectionStr = sectionStr;
        }
    }
}
