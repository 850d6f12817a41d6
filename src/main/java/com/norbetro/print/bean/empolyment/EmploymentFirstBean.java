/*
 * Holds one page of job listings as a reply with a success flag and message, a DataBean that wraps
 * the list, and one DatasBean per job. Every field is read through a getter and none has a setter,
 * so callers cannot change a page once it is built. Each row carries salary both as ints
 * (salaryType, salarystart) and as strings (salaryText, salaryTypeText). Nothing here derives one
 * form from the other.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * A page of jobs (employment/fristpage, employment/hotjob).
 */
public class EmploymentFirstBean {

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
         * Null when the reply has no list, so check it before iterating.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private int companyId;
            private String jobname;
            private int sortid;
            /**
             * isurgent, isformal and salaryisdefined are ints rather than booleans, so code that
             * reads them compares against a number.
             */
            private int isurgent;
            private int isformal;
            private int salaryType;
            private String salaryText;
            private int salaryisdefined;
            private int salarystart;
            private String salaryTypeText;
            private String cityName;
            private int academic;
            private int internship;
            private String avatarUrl;
            private String companyName;
            /**
             * Kept as the raw string from the reply, because this class does no date parsing.
             */
            private String createtime;

            public int getId() {
                return id;
            }

            public int getCompanyId() {
                return companyId;
            }

            public String getJobname() {
                return jobname;
            }

            public int getSortid() {
                return sortid;
            }

            public int getIsurgent() {
                return isurgent;
            }

            public int getIsformal() {
                return isformal;
            }

            public int getSalaryType() {
                return salaryType;
            }

            public String getSalaryText() {
                return salaryText;
            }

            public int getSalaryisdefined() {
                return salaryisdefined;
            }

            public int getSalarystart() {
                return salarystart;
            }

            public String getSalaryTypeText() {
                return salaryTypeText;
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

            public String getCreatetime() {
                return createtime;
            }
        }
    }
}
