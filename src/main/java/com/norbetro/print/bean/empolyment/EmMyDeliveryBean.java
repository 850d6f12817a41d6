/*
 * Holds a result flag, a message and a DataBean whose datas list has one DatasBean per
 * application. Each item has the job's id, title, flags, salary, city and requirements, plus the
 * application's line status, see status and send time. The class has getters only, so a held item
 * stays as received.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * The user's applications (employment/getmyrecsend). jobLineStatus 1 means finished; jobSeeStatus 1 read,
 * 2 not suitable.
 */
public class EmMyDeliveryBean {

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

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private int id;
            private String jobname;
            private int isurgent;
            private int isformal;
            /**
             * Salary comes as four ints: a defined flag, a single salary, and a start and over
             * pair. This class does not choose between them, so the caller decides which to show.
             */
            private int salaryisdefined;
            private int salary;
            private int salarystart;
            private int salaryover;
            private String cityName;
            private int academic;
            private int internship;
            /**
             * Keeps two separate statuses, jobLineStatus for the job and jobSeeStatus for the
             * application. Both read 0 when absent, a value the comment above gives no meaning to.
             */
            private int jobLineStatus;
            private int jobSeeStatus;
            /**
             * The send time as a string, named differently from createtime in the job detail bean.
             */
            private String sendCreateTime;

            public int getId() {
                return id;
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

            public String getCityName() {
                return cityName;
            }

            public int getAcademic() {
                return academic;
            }

            public int getInternship() {
                return internship;
            }

            public int getJobLineStatus() {
                return jobLineStatus;
            }

            public int getJobSeeStatus() {
                return jobSeeStatus;
            }

            public String getSendCreateTime() {
                return sendCreateTime;
            }
        }
    }
}
