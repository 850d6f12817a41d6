/*
 * Holds a success flag and a direct list of printer rows, each with only a school name and
 * location text. Unlike the followed-printer rows, these rows are not Serializable and carry no
 * id, status or coordinates.
 */
package com.norbetro.print.bean.map;

import java.util.List;

/**
 * Printers repaired near by: {result, data:[{schoolName, printerAddInfo}]}.
 */
public class PrinterNearByResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String schoolName;
        private String printerAddInfo;

        public String getSchoolName() {
            return schoolName;
        }

        public String getPrinterAddInfo() {
            return printerAddInfo;
        }
    }
}
