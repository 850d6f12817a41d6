/*
 * Holds the reply listing the user's subscribed jobs on three nested levels: the outer reply
 * carries a success flag and message, DataBean wraps the list, and each DatasBean describes one
 * job. Callers read values through getters, and checked is the only field with a setter, so it is
 * the only value here a caller can change. Reference fields stay null unless set, so readers
 * should check getData() and getDatas() before walking the list.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * Jobs the user subscribed to (employment/mysubscribejob). checked is the row's state in the
 * delete list and is not sent by the server.
 */
public class EmMySubscibeJobBean {

    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the reply has no list, so a missing list and an empty list need separate
         * checks.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private int companyId;
            private int subscribeId;
            private String createtime;
            private String jobname;
            /**
             * Flags such as isurgent, isformal and salaryisdefined are ints, not booleans, so
             * callers compare them to a number rather than test them directly.
             */
            private int isurgent;
            private int isformal;
            private int salaryisdefined;
            private int salary;
            private int salarystart;
            private int salaryover;
            private int sortid;
            private String cityName;
            private int academic;
            private int internship;
            private String avatarUrl;
            private String companyName;
            private int visitors;
            /**
             * Starts false on every newly built row, so a freshly loaded list has nothing marked.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public int getCompanyId() {
                return companyId;
            }

            public int getSubscribeId() {
                return subscribeId;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getJobname() {
                return jobname;
            }

            public int getIsurgent() {
                return isurgent;
            }

            public int getIsformal() {
                return isformal;
            }

            public int getSalaryisdefined() {
                return salaryisdefined;
            }

            public int getSalary() {
                return salary;
            }

            public int getSalarystart() {
                return salarystart;
            }

            public int getSalaryover() {
                return salaryover;
            }

            public int getSortid() {
                return sortid;
            }

            public String getCityName() {
                return cityName;
            }

            public int getAcademic() {
                return academic;
            }

            public int getInternship() {
                return internship;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCompanyName() {
                return companyName;
            }

            public int getVisitors() {
                return visitors;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changes this row in place, and getDatas() returns the list that holds the row, so
             * anyone reading that list sees the new mark.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
