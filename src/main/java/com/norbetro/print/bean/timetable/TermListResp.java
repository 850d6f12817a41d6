/*
 * Reply listing the school years a semester can be created in, each given by its start and end
 * year as strings.
 */
package com.norbetro.print.bean.timetable;

import java.util.List;

/**
 * School years to create a semester in (/kcb/app/getsemesterlist).
 */
public class TermListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Both years are strings, the same form that MyTimeTableResp uses for its semesters.
         */
        private String startSchoolYear;
        private String endSchoolYear;

        public String getStartSchoolYear() {
            return startSchoolYear;
        }

        public String getEndSchoolYear() {
            return endSchoolYear;
        }
    }
}
