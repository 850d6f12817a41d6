/*
 * Models the supplies order list. Each order row holds delivery details, a status code and its
 * goods lines. Every field of a row is a primitive, a String or a list of Serializable lines, so a
 * row and its lines can be written with Java serialization as long as the concrete list is
 * serializable.
 */
package com.norbetro.print.bean.material;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies orders: {result, data:[{id, orderSn, status, createTime, addrUserName, phone, addressInfoAll, logisticsNumber,
 * refuseContent, itemList:[{goodsId, itemNum, name, code, oiPrice}]}]}. status 0 review, 1 shipped, 2 received, 3 refused.
 */
public class OrderListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String orderSn;
        /**
         * A missing field leaves this at 0, which under the class comment's codes reads as under
         * review rather than as unknown.
         */
        private int status;
        private String createTime;
        private String addrUserName;
        private String phone;
        private String addressInfoAll;
        private String logisticsNumber;
        private String refuseContent;
        /**
         * Null when the JSON has no itemList, so a loop over it needs a null check first.
         */
        private List<ItemListBean> itemList;

        public int getId() {
            return id;
        }

        public String getOrderSn() {
            return orderSn;
        }

        public int getStatus() {
            return status;
        }

        /**
         * This is the only setter on an order row. It changes the row in place, so any list
         * holding this same object sees the new code, while the other fields keep their parsed
         * values.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddrUserName() {
            return addrUserName;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddressInfoAll() {
            return addressInfoAll;
        }

        public String getLogisticsNumber() {
            return logisticsNumber;
        }

        public String getRefuseContent() {
            return refuseContent;
        }

        public List<ItemListBean> getItemList() {
            return itemList;
        }

        public static class ItemListBean implements Serializable {

            private int goodsId;
            private int itemNum;
            private String name;
            private String code;
            private double oiPrice;

            public int getGoodsId() {
                return goodsId;
            }

            public int getItemNum() {
                return itemNum;
            }

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public double getOiPrice() {
                return oiPrice;
            }
        }
    }
}
