/*
 * Maps an admin's terminal list into per-printer status rows. Each row adds a local checked flag
 * for multi-select; it starts false and is the only field with a setter. Rows are Serializable, so
 * a chosen row can be passed whole between screens.
 */
package com.norbetro.print.bean.admin;

import java.io.Serializable;
import java.util.List;

/**
 * Terminals of an admin: {result, data:[{printerId, faulitId, printerAddrinfo, printerIsjam, printerStatus, inkPercentage, inkLimit,
 * printerPageCount, paperLimit, schoolId, schoolName}]}. checked is local.
 */
public class MaintainPrinterListResp {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int printerId;
        /**
         * faulitId matches the JSON key as spelled, so it must not be renamed.
         */
        private int faulitId;
        private String printerAddrinfo;
        /**
         * printerIsjam is an int flag, not a boolean.
         */
        private int printerIsjam;
        private int printerStatus;
        private int inkPercentage;
        /**
         * inkLimit and paperLimit come with the current inkPercentage and printerPageCount; this
         * class does not compare them, so any low-ink or low-paper judgement is up to the caller.
         */
        private int inkLimit;
        private int printerPageCount;
        private int paperLimit;
        /**
         * schoolId is text, so it is compared with equals.
         */
        private String schoolId;
        private String schoolName;
        /**
         * checked is not in the reply; it starts false on every parsed row and changes only
         * through setChecked.
         */
        private boolean checked;

        public int getPrinterId() {
            return printerId;
        }

        public int getFaulitId() {
            return faulitId;
        }

        public String getPrinterAddrinfo() {
            return printerAddrinfo;
        }

        public int getPrinterIsjam() {
            return printerIsjam;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }

        public int getInkPercentage() {
            return inkPercentage;
        }

        public int getInkLimit() {
            return inkLimit;
        }

        public int getPrinterPageCount() {
            return printerPageCount;
        }

        public int getPaperLimit() {
            return paperLimit;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
