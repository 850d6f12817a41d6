/*
 * Reply data for the user's semesters, each holding its school-year span, its identifiers and its
 * list of course slots. Every nested class implements Serializable as well, since one
 * non-serializable level would make the whole object fail to go into an Intent.
 */
package com.norbetro.print.bean.timetable;

import java.io.Serializable;
import java.util.List;

/**
 * The user's timetable (/kcb/app/getmysemesterlist). It travels in an Intent, so every level is
 * Serializable. week runs 1 (Monday) to 7; sections 1 to 12.
 */
public class MyTimeTableResp implements Serializable {

    private boolean result;
    /**
     * One entry per semester; it stays null unless the parsed reply filled it.
     */
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One semester: the start and end school years, the semester's number within that year, the
     * ids that identify it and the school, and its courses.
     */
    public static class DataBean implements Serializable {

        private String startSchoolYear;
        private String endSchoolYear;
        private int semesterNum;
        private int semesterId;
        private int schoolId;
        private List<CourseListBean> courseList;

        public String getStartSchoolYear() {
            return startSchoolYear;
        }

        public String getEndSchoolYear() {
            return endSchoolYear;
        }

        public int getSemesterNum() {
            return semesterNum;
        }

        public int getSemesterId() {
            return semesterId;
        }

        public int getSchoolId() {
            return schoolId;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        /**
         * One course slot: a weekday and a span of sections. For example, week 3 with sectionStart
         * 1 and sectionEnd 2 is Wednesday's first and second sections.
         */
        public static class CourseListBean implements Serializable {

            private int courseId;
            private String courseName;
            private String courseAddress;
            private String period;
            private int week;
            private int sectionStart;
            private int sectionEnd;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseAddress() {
                return courseAddress;
            }

            public String getPeriod() {
                return period;
            }

            public int getWeek() {
                return week;
            }

            /**
             * Only the weekday and the two section bounds have setters, so they are the only
             * fields a caller can change after parsing. The changed object still travels as
             * Serializable.
             */
            public void setWeek(int week) {
                this.week = week;
            }

            public int getSectionStart() {
                return sectionStart;
            }

            public void setSectionStart(int sectionStart) {
                this.sectionStart = sectionStart;
            }

            public int getSectionEnd() {
                return sectionEnd;
            }

            public void setSectionEnd(int sectionEnd) {
                this.sectionEnd = sectionEnd;
            }
        }
    }
}
