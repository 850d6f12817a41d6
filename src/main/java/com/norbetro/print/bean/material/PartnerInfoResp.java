/*
 * Parses the partner check. getData() is null when the JSON has no data object. type reads 0,
 * which is not the partner code, when the field is absent.
 */
package com.norbetro.print.bean.material;

import java.io.Serializable;

/**
 * Partner state: {result, data:{type (1 = partner), balance}}.
 */
public class PartnerInfoResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int type;
        private double balance;

        public int getType() {
            return type;
        }

        public double getBalance() {
            return balance;
        }
    }
}
