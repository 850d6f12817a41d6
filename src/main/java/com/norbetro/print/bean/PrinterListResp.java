/*
 * Maps the printer list for the legacy map into one read-only entry per printer. The one exception
 * is the follow flag, which has a setter so the entry can change after parsing. Status, ink level
 * and page count come as raw ints; the caller interprets them, with status 3 meaning offline and
 * followPrinterId 0 meaning not followed.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * Printers for the legacy map: {result, list:[{printerId, printerImg, schoolName, addrInfo, printerAddrinfo, distance, inkPercentage,
 * printerPagecount, printerStatus, followPrinterId, lostLat, lostLng}]}. printerStatus 3 = offline, followPrinterId 0 = not followed.
 */
public class PrinterListResp {

    private boolean result;
    private List<ListBean> list;

    public boolean isResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int printerId;
        private String printerImg;
        private String schoolName;
        /**
         * addrInfo and printerAddrinfo are two separate address texts; neither is derived from the
         * other.
         */
        private String addrInfo;
        private String printerAddrinfo;
        /**
         * distance is text, so any numeric comparison has to parse it first.
         */
        private String distance;
        private int inkPercentage;
        private int printerPagecount;
        /**
         * Only the value 3 has a stated meaning; this class does not check for any other value.
         */
        private int printerStatus;
        private int followPrinterId;
        /**
         * The coordinates are strings and must be parsed, for example with Double.parseDouble,
         * before they can be placed on a map; a null or non-numeric value would make that parse
         * throw.
         */
        private String lostLat;
        private String lostLng;

        public int getPrinterId() {
            return printerId;
        }

        public String getPrinterImg() {
            return printerImg;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public String getAddrInfo() {
            return addrInfo;
        }

        public String getPrinterAddrinfo() {
            return printerAddrinfo;
        }

        public String getDistance() {
            return distance;
        }

        public int getInkPercentage() {
            return inkPercentage;
        }

        public int getPrinterPagecount() {
            return printerPagecount;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }

        public int getFollowPrinterId() {
            return followPrinterId;
        }

        /**
         * This is the only setter, so following or unfollowing can change the entry in place.
         * Setting 0 makes the entry read as not followed under the rule above.
         */
        public void setFollowPrinterId(int followPrinterId) {
            this.followPrinterId = followPrinterId;
        }

        public String getLostLat() {
            return lostLat;
        }

        public String getLostLng() {
            return lostLng;
        }
    }
}
