/*
 * Models a scan-to-print reply shaped for Gson: a result flag, a message, a version string and a
 * data object that holds the file, printer and user sections as static nested classes. Gson fills
 * fields by their names, except where @SerializedName("id") maps the JSON key "id" onto fileId and
 * printerId. Keys absent from the JSON leave fields at their Java defaults, so objects come back
 * null, ints 0 and booleans false. Every class in the tree implements Serializable, which Java
 * serialization requires of each object it reaches.
 */
package com.norbetro.print.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class ScanPrintResponse implements Serializable{

    /**
     * Null when the reply carries no "data" key, so check that it exists before reading the nested
     * sections.
     */
    private DataBean data;
    private String msg;
    /**
     * Reads false when the key is missing, the same as an explicit false.
     */
    private boolean result;
    private String version;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Static, so Gson can build it with its no-argument constructor; a non-static inner class
     * would need a reference to an enclosing ScanPrintResponse.
     */
    public static class DataBean implements Serializable{

        /**
         * Inside DataBean the simple name FileBean refers to the nested class, which shadows the
         * same-package FileBean, so this field takes the nested shape.
         */
        private FileBean file;
        private PrinterBean printer;
        private UserBean user;

        public FileBean getFile() {
            return file;
        }

        public void setFile(FileBean file) {
            this.file = file;
        }

        public PrinterBean getPrinter() {
            return printer;
        }

        public void setPrinter(PrinterBean printer) {
            this.printer = printer;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        /**
         * Not the same class as com.norbetro.print.bean.FileBean. Check imports when both are in
         * use.
         */
        public static class FileBean implements Serializable{

            private String fileName;
            /**
             * These ints default to 0 when the key is missing, so a page count of 0 may mean the
             * value was absent rather than that the file is empty.
             */
            private int filePageCount;
            private int fileUserId;

            //文档模式，默认是0
            private int fileMode = 0;

            /**
             * Gson matches only the JSON key "id" for this field; a key named "fileId" would be
             * ignored.
             */
            @SerializedName("id")
            private int fileId;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public int getFilePageCount() {
                return filePageCount;
            }

            public void setFilePageCount(int filePageCount) {
                this.filePageCount = filePageCount;
            }

            public int getFileUserId() {
                return fileUserId;
            }

            public void setFileUserId(int fileUserId) {
                this.fileUserId = fileUserId;
            }

            public int getFileId() {
                return fileId;
            }

            public void setFileId(int fileId) {
                this.fileId = fileId;
            }

            public int getFileMode() {
                return fileMode;
            }

            public void setFileMode(int fileMode) {
                this.fileMode = fileMode;
            }
        }

        public static class PrinterBean implements Serializable {
            /**
             * JSON "id" fills printerId; each nested class binds the key for itself, so the file
             * id and the printer id do not collide.
             */
            @SerializedName("id")
            private int printerId;

            /**
             * Stored exactly as received; nothing here limits it to the range 0 to 100.
             */
            private int inkPercentage;
            private int paperWarn1;
            private int paperWarn2;
            /**
             * BigDecimal keeps decimal prices exact, because Gson reads the JSON number text
             * straight into it instead of going through double.
             */
            private BigDecimal printPriceDouble;
            private BigDecimal printPriceSingle;
            private String printerName;
            private int printerPageCount;
            private int printerPageCountB;
            private int printerStatus;

            public int getPrinterId() {
                return printerId;
            }

            public void setPrinterId(int printerId) {
                this.printerId = printerId;
            }

            public int getInkPercentage() {
                return inkPercentage;
            }

            public void setInkPercentage(int inkPercentage) {
                this.inkPercentage = inkPercentage;
            }

            public int getPaperWarn1() {
                return paperWarn1;
            }

            public void setPaperWarn1(int paperWarn1) {
                this.paperWarn1 = paperWarn1;
            }

            public int getPaperWarn2() {
                return paperWarn2;
            }

            public void setPaperWarn2(int paperWarn2) {
                this.paperWarn2 = paperWarn2;
            }

            public BigDecimal getPrintPriceDouble() {
                return printPriceDouble;
            }

            public void setPrintPriceDouble(BigDecimal printPriceDouble) {
                this.printPriceDouble = printPriceDouble;
            }

            public BigDecimal getPrintPriceSingle() {
                return printPriceSingle;
            }

            public void setPrintPriceSingle(BigDecimal printPriceSingle) {
                this.printPriceSingle = printPriceSingle;
            }

            public String getPrinterName() {
                return printerName;
            }

            public void setPrinterName(String printerName) {
                this.printerName = printerName;
            }

            public int getPrinterPageCount() {
                return printerPageCount;
            }

            public void setPrinterPageCount(int printerPageCount) {
                this.printerPageCount = printerPageCount;
            }

            public int getPrinterPageCountB() {
                return printerPageCountB;
            }

            public void setPrinterPageCountB(int printerPageCountB) {
                this.printerPageCountB = printerPageCountB;
            }

            public int getPrinterStatus() {
                return printerStatus;
            }

            public void setPrinterStatus(int printerStatus) {
                this.printerStatus = printerStatus;
            }
        }

        public static class UserBean implements Serializable {

            /**
             * Amounts are BigDecimal and null when absent; compare them with compareTo, since
             * equals also compares scale and treats 2.0 and 2.00 as different.
             */
            private BigDecimal rmb;
            private BigDecimal sysCash;
            private String userName;
            private String userNick;

            public BigDecimal getRmb() {
                return rmb;
            }

            public void setRmb(BigDecimal rmb) {
                this.rmb = rmb;
            }

            public BigDecimal getSysCash() {
                return sysCash;
            }

            public void setSysCash(BigDecimal sysCash) {
                this.sysCash = sysCash;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserNick() {
                return userNick;
            }

            public void setUserNick(String userNick) {
                this.userNick = userNick;
            }
        }
    }
}
