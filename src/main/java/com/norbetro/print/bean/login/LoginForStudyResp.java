package com.norbetro.print.bean.login;

/**
 * Phone-only login: {data:{ret, data:{the LoginResp user fields}}}.
 */
public class LoginForStudyResp {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private int ret;
        private DataBean data;

        public int getRet() {
            return ret;
        }

        public DataBean getData() {
            return data;
        }

        /** The same user fields as a password login. */
        public static class DataBean extends LoginResp.DataBean {
        }
    }
}
