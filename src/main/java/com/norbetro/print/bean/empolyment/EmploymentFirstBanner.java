/*
 * Holds the banner reply: a success flag and message at the top, then a DataBean whose list gives
 * each banner an image address and a jump address, both kept as plain strings.
 */
package com.norbetro.print.bean.empolyment;

import java.util.List;

/**
 * Employment banners (employment/jobbanner).
 */
public class EmploymentFirstBanner {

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
         * Null when the reply carries no list, so a caller must treat that separately from an
         * empty list.
         */
        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean {

            private String imgurl;
            private String jumpurl;

            public String getImgurl() {
                return imgurl;
            }

            public String getJumpurl() {
                return jumpurl;
            }
        }
    }
}
