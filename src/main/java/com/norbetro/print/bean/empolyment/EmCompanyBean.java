/*
 * Holds a result flag, a message and one DataBean with a company's avatar, name, address,
 * description, follow state and office images, all read through getters only.
 */
package com.norbetro.print.bean.empolyment;

/**
 * Company details (employment/companydetail). officeimg holds comma-separated image URLs;
 * subscribe is 1 when the user follows the company.
 */
public class EmCompanyBean {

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

        private String avatarurl;
        private String companyname;
        private String address;
        private String content;
        private int subscribe;
        /**
         * A single string rather than a list, so a caller must split it on commas: "a.jpg,b.jpg"
         * splits into two URLs. Check it for null before splitting.
         */
        private String officeimg;

        public String getAvatarurl() {
            return avatarurl;
        }

        public String getCompanyname() {
            return companyname;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public int getSubscribe() {
            return subscribe;
        }

        public String getOfficeimg() {
            return officeimg;
        }
    }
}
