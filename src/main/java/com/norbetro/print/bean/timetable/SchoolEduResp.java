/*
 * Reply listing the degree levels a school's system offers, given as a count plus a list of id and
 * name pairs.
 */
package com.norbetro.print.bean.timetable;

import java.util.List;

/**
 * Degrees a school's system supports (/kcb/app/getmydegreelist); total 0 means none.
 */
public class SchoolEduResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Zero means the school supports no degree, so check it before reading datas.
         */
        private int total;
        private List<DatasBean> datas;

        public int getTotal() {
            return total;
        }

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            /**
             * The id identifies the degree, and degreeName is its label.
             */
            private int id;
            private String degreeName;

            public int getId() {
                return id;
            }

            public String getDegreeName() {
                return degreeName;
            }
        }
    }
}
