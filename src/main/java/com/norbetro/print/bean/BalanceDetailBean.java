/*
 * Holds the wallet history response with getters only. data or rows may be null when the JSON
 * lacks them.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * .NET wallet history: {ret, data:{rows:[{detailDesc, createtime, detailRmb, jiaoyihao}]}}.
 * detailRmb starts with "-" for money going out.
 */
public class BalanceDetailBean {

    /**
     * The status code is kept as the int the server sends.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {

            private String detailDesc;
            private String createtime;
            /**
             * The amount stays a string so its sign prefix survives. For example, "-2.50" is money
             * going out and "10.00" money coming in, and callers test the first character.
             */
            private String detailRmb;
            private String jiaoyihao;

            public String getDetailDesc() {
                return detailDesc;
            }

            public String getCreatetime() {
                return createtime;
            }

            public String getDetailRmb() {
                return detailRmb;
            }

            public String getJiaoyihao() {
                return jiaoyihao;
            }
        }
    }
}
