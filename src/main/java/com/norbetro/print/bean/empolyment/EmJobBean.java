/*
 * Holds a result flag, a message and one DataBean describing a single job. It covers ids, title,
 * flags, salary fields, location, counts, company, position, requirements, dates, address,
 * welfare, text, and the user's subscribe, apply and online states. Every field is read through a
 * getter only, so the object cannot be changed through this class. Most flags are ints that read 0
 * when absent, so a missing value looks the same as a 0 that was sent.
 */
package com.norbetro.print.bean.empolyment;

/**
 * Job details (employment/jobdetail). subscribe and deliver are above 0 once the user subscribed to or
 * applied for the job (subscribe is then the subscription id); online 1 means the job was taken down.
 */
public class EmJobBean {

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

        private int id;
        /**
         * The only link from the job to its company; the company's name and avatar are also copied
         * into this bean.
         */
        private int companyId;
        private String jobname;
        private int isurgent;
        private int isformal;
        private String createtime;
        /**
         * Salary comes as several fields side by side: salaryType with its text in salaryTypeText,
         * a ready text in salaryText, a defined flag and a start figure. This class does not
         * combine them.
         */
        private int salaryType;
        private String salaryText;
        private int salaryisdefined;
        /**
         * Holds only a start figure. Unlike the application list item, this bean has no salaryover
         * end figure.
         */
        private int salarystart;
        private String salaryTypeText;
        private String cityName;
        private int visitors;
        private int receivedCount;
        private String avatarUrl;
        private String companyName;
        private String positionName;
        private int employeecount;
        private int academic;
        private int internship;
        private int workdays;
        private int islangtimeok;
        /**
         * A string as received, like createtime; nothing here parses or compares it.
         */
        private String endtime;
        private String address;
        private String welfare;
        private String content;
        private int subscribe;
        private int deliver;
        private int online;

        public int getId() {
            return id;
        }

        public int getCompanyId() {
            return companyId;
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

        public String getCreatetime() {
            return createtime;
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

        public int getVisitors() {
            return visitors;
        }

        public int getReceivedCount() {
            return receivedCount;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPositionName() {
            return positionName;
        }

        public int getEmployeecount() {
            return employeecount;
        }

        public int getAcademic() {
            return academic;
        }

        public int getInternship() {
            return internship;
        }

        public int getWorkdays() {
            return workdays;
        }

        public int getIslangtimeok() {
            return islangtimeok;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getAddress() {
            return address;
        }

        public String getWelfare() {
            return welfare;
        }

        public String getContent() {
            return content;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public int getDeliver() {
            return deliver;
        }

        public int getOnline() {
            return online;
        }
    }
}
