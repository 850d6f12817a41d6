/*
 * Maps the print order list. The response wraps a page object whose datas list holds order rows,
 * each with nested file and printer objects. Reaching a file name takes
 * getData().getDatas().get(i).getOrderFile().getFileName(), and each step can be null if the JSON
 * omits that part. Order rows and their nested objects are Serializable, so a single row can be
 * written with Java serialization.
 */
package com.norbetro.print.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * Print orders: {result, msg, data:{datas:[{orderId, fileId, orderStatus, orderCreateTime, orderUpdateTime, orderSeting,
 * overPageSize, orderPrice, orderFile:{fileName, filePageCount}, orderPrinter:{printerAddInfo}}]}}.
 */
public class OrderListResponse {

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

    /**
     * Not Serializable, unlike its rows, so individual rows can be serialized but this page object
     * cannot.
     */
    public static class DataBean {

        private List<DatasBean> datas;

        public List<DatasBean> getDatas() {
            return datas;
        }

        public static class DatasBean implements Serializable {

            /**
             * A long, unlike the int fileId, so ids above 2147483647 still parse without overflow.
             */
            private long orderId;
            private int fileId;
            private int orderStatus;
            private String orderCreateTime;
            private String orderUpdateTime;
            /**
             * Kept as raw text; nothing in this class splits or interprets the settings.
             */
            private String orderSeting;
            private int overPageSize;
            /**
             * Parsed as a double and 0.0 when absent, which cannot be told apart from a real zero
             * price.
             */
            private double orderPrice;
            private OrderFileBean orderFile;
            private OrderPrinterBean orderPrinter;

            public long getOrderId() {
                return orderId;
            }

            public int getFileId() {
                return fileId;
            }

            public int getOrderStatus() {
                return orderStatus;
            }

            public String getOrderCreateTime() {
                return orderCreateTime;
            }

            public String getOrderUpdateTime() {
                return orderUpdateTime;
            }

            public String getOrderSeting() {
                return orderSeting;
            }

            public int getOverPageSize() {
                return overPageSize;
            }

            public double getOrderPrice() {
                return orderPrice;
            }

            public OrderFileBean getOrderFile() {
                return orderFile;
            }

            public OrderPrinterBean getOrderPrinter() {
                return orderPrinter;
            }

            public static class OrderFileBean implements Serializable {

                private String fileName;
                private int filePageCount;

                public String getFileName() {
                    return fileName;
                }

                public int getFilePageCount() {
                    return filePageCount;
                }
            }

            public static class OrderPrinterBean implements Serializable {

                private String printerAddInfo;

                public String getPrinterAddInfo() {
                    return printerAddInfo;
                }
            }
        }
    }
}
