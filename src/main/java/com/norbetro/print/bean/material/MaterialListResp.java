/*
 * Holds a parsed supplies list. The outer object carries the success flag and the rows, and each
 * row pairs server stock and price with a count the app sets itself. Only inputCount has a setter,
 * so every other field can be filled only by reflective deserialization.
 */
package com.norbetro.print.bean.material;

import java.io.Serializable;
import java.util.List;

/**
 * Supplies of one type: {result, data:[{goodsId, name, code, number (stock), itemPrice}]}. inputCount is the local cart count.
 */
public class MaterialListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int goodsId;
        private String name;
        private String code;
        private int number;
        private double itemPrice;
        /**
         * Stays 0 after parsing unless the JSON carries it. setInputCount is the only method that
         * changes it.
         */
        private int inputCount;

        public int getGoodsId() {
            return goodsId;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public int getNumber() {
            return number;
        }

        public double getItemPrice() {
            return itemPrice;
        }

        public int getInputCount() {
            return inputCount;
        }

        public void setInputCount(int inputCount) {
            this.inputCount = inputCount;
        }
    }
}
