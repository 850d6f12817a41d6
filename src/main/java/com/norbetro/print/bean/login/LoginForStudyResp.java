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

        public static class DataBean {

            private int userId;
            private int userStatus;
            private int userAccess;
            private int majorId;
            private int userType;
            private String token;
            private String userAccessToken;
            private String jsToken;
            private String userNick;
            private String userHeaderImg;
            private int authenStatus;
            private String birthday;

            public int getUserId() {
                return userId;
            }

            public int getUserStatus() {
                return userStatus;
            }

            public int getUserAccess() {
                return userAccess;
            }

            public int getMajorId() {
                return majorId;
            }

            public int getUserType() {
                return userType;
            }

            public String getToken() {
                return token;
            }

            public String getUserAccessToken() {
                return userAccessToken;
            }

            public String getJsToken() {
                return jsToken;
            }

            public String getUserNick() {
                return userNick;
            }

            public String getUserHeaderImg() {
                return userHeaderImg;
            }

            public int getAuthenStatus() {
                return authenStatus;
            }

            public String getBirthday() {
                return birthday;
            }
        }
    }
}
