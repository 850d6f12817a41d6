/*
 * Parses wallet history rows so a multi-type list adapter can show them with different layouts.
 * Each row reports its itemType through MultiItemEntity. The amounts are split into payrmb and
 * paysystem as doubles, and addandsub gives the direction of the movement.
 */
package com.norbetro.print.bean.purse;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Wallet history: {result, data:{datas:[{itemType (1-6), typestr, createtime, payrmb, paysystem, addandsub}]}}.
 * addandsub > 0 = money in.
 */
public class WalletDetailResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean implements MultiItemEntity {

            /**
             * Returned by getItemType. A missing field yields 0, which lies outside the 1 to 6
             * range given in the class comment.
             */
            private int itemType;
            private String typestr;
            private String createtime;
            private double payrmb;
            private double paysystem;
            /**
             * A missing value gives 0, which is not above 0, so under the class comment's rule
             * that row does not count as money in.
             */
            private int addandsub;

            public String getTypestr() {
                return typestr;
            }

            public String getCreatetime() {
                return createtime;
            }

            public double getPayrmb() {
                return payrmb;
            }

            public double getPaysystem() {
                return paysystem;
            }

            public int getAddandsub() {
                return addandsub;
            }

            @Override
            public int getItemType() {
                return itemType;
            }
        }
    }
}
