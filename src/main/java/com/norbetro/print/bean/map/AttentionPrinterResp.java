/*
 * Holds followed printers as a success flag and a direct list of rows. Only the row type is
 * Serializable, so one printer can be passed as a whole but the reply cannot.
 */
package com.norbetro.print.bean.map;

import java.io.Serializable;
import java.util.List;

/**
 * Followed printers: {result, data:[{id, schoolName, printerAddInfo, printerStatus (1 = ok), printRestartTime, lostLat, lostLng}]}.
 */
public class AttentionPrinterResp {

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
        private String schoolName;
        private String printerAddInfo;
        private int printerStatus;
        /**
         * Kept as text, and nothing here parses it.
         */
        private String printRestartTime;
        /**
         * Coordinates arrive as strings, so a caller must parse them: Double.parseDouble("30.5")
         * gives 30.5, while null throws NullPointerException and malformed text throws
         * NumberFormatException.
         */
        private String lostLat;
        private String lostLng;

        public int getId() {
            return id;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getPrinterAddInfo() {
            return printerAddInfo;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }

        public String getPrintRestartTime() {
            return printRestartTime;
        }

        public String getLostLat() {
            return lostLat;
        }

        public String getLostLng() {
            return lostLng;
        }
    }
}
