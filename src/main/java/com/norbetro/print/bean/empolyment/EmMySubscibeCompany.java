/*
 * Holds a result flag, a message and a DataBean whose datas list has one DatasBean per followed
 * company, with its avatar, name, job count and company id.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * Companies the user follows (employment/mySubscribecompany).
 */
public class EmMySubscibeCompany {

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

            private String avatarUrl;
            private String companyName;
            private int jobCount;
            /**
             * The only id in an item, so it is what ties a followed company to its detail.
             * jobCount is a number sent alongside it, not counted from any list here.
             */
            private int companyId;

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getCompanyName() {
                return companyName;
            }

            public int getJobCount() {
                return jobCount;
            }

            public int getCompanyId() {
                return companyId;
            }
        }
    }
}
