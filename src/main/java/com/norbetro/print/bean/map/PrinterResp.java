/*
 * Maps a server reply that lists printers: a message, a success flag and a version wrap a list of
 * DataBean records, one per printer. Each record carries location, ink, jam, page-count and status
 * fields, plus two boolean flags and a fault code.
 */
package com.norbetro.print.bean.map;

import java.util.List;

public class PrinterResp {

    private String msg;
    private boolean result;
    private String version;
    /**
     * Null until setData runs; getData returns this same list, so changes a caller makes to it
     * show up in this response.
     */
    private List<DataBean> data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One printer record. Every numeric field is a plain int that starts at 0, except isFault; the
     * two coordinate-like fields are strings, so they need parsing before any numeric use.
     */
    public static class DataBean {

        private int distance;
        private int id;
        private int inkPercentage;
        private int isFollowprinter;
        private String printerAddInfo;
        private int printerIsJam;
        private int printerPageCount;
        private int printerStatus;
        private String schoolName;
        /**
         * lostLat and lostLng are strings, so an absent value stays null rather than becoming 0.
         */
        private String lostLat;
        private String lostLng;

        /**
         * btnVisible and isClicked start false and are changed here only through their setters.
         */
        private boolean btnVisible;

        private boolean isClicked;

        /**
         * Starts at 1, the fault value according to the getter's comment, so a record that never
         * has setIsFault called reads as faulty.
         */
        private int isFault = 1;

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getInkPercentage() {
            return inkPercentage;
        }

        public void setInkPercentage(int inkPercentage) {
            this.inkPercentage = inkPercentage;
        }

        public int getIsFollowprinter() {
            return isFollowprinter;
        }

        public void setIsFollowprinter(int isFollowprinter) {
            this.isFollowprinter = isFollowprinter;
        }

        public String getPrinterAddInfo() {
            return printerAddInfo;
        }

        public void setPrinterAddInfo(String printerAddInfo) {
            this.printerAddInfo = printerAddInfo;
        }

        public int getPrinterIsJam() {
            return printerIsJam;
        }

        public void setPrinterIsJam(int printerIsJam) {
            this.printerIsJam = printerIsJam;
        }

        public int getPrinterPageCount() {
            return printerPageCount;
        }

        public void setPrinterPageCount(int printerPageCount) {
            this.printerPageCount = printerPageCount;
        }

        public int getPrinterStatus() {
            return printerStatus;
        }

        public void setPrinterStatus(int printerStatus) {
            this.printerStatus = printerStatus;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getLostLat() {
            return lostLat;
        }

        public void setLostLat(String lostLat) {
            this.lostLat = lostLat;
        }

        public String getLostLng() {
            return lostLng;
        }

        public void setLostLng(String lostLng) {
            this.lostLng = lostLng;
        }

        public boolean isBtnVisible() {
            return btnVisible;
        }

        public void setBtnVisible(boolean btnVisible) {
            this.btnVisible = btnVisible;
        }

        public boolean isClicked() {
            return isClicked;
        }

        /**
         * The setter is named setClicked, matching the isClicked getter, so bean tools see one
         * property called "clicked".
         */
        public void setClicked(boolean clicked) {
            isClicked = clicked;
        }

        // 0 正常 1 故障
        public int getIsFault() {
            return isFault;
        }

        public void setIsFault(int isFault) {
            this.isFault = isFault;
        }
    }
}
