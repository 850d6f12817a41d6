/*
 * Lists recharge packages for a picker. The server supplies the amounts as strings plus an image,
 * and each package has a flag the app toggles. The amounts stay text, so any arithmetic on them
 * must parse them first.
 */
package com.norbetro.print.bean.purse;

import java.util.List;

/**
 * Recharge packages: {result, data:{infoList:[{id, rechargeMoney, giveMoney, backgrounpImg}]}}. checked is local.
 */
public class WalletActivityResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public static class InfoListBean {

            private int id;
            private String rechargeMoney;
            private String giveMoney;
            private String backgrounpImg;
            /**
             * False on every parsed package until setChecked is called. Keeping a single selection
             * means clearing the other packages' flags, because nothing in this class does that.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getRechargeMoney() {
                return rechargeMoney;
            }

            public String getGiveMoney() {
                return giveMoney;
            }

            public String getBackgrounpImg() {
                return backgrounpImg;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
