package com.norbetro.print.bean;

/**
 * New print order: {result, msg, data:{orderLack, orderId}}; orderLack > 0 is the amount still to pay.
 */
public class CreatePrintOrderResponse {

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

        private double orderLack;
        private long orderId;

        public double getOrderLack() {
            return orderLack;
        }

        public long getOrderId() {
            return orderId;
        }
    }
}
