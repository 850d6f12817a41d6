/*
 * Parses the user's current resume with its file links, view count and status code. DataBean is
 * Serializable so the record can be written with Java serialization, but the outer response
 * cannot. getData() is null when the JSON has no data.
 */
package com.norbetro.print.bean.resume;

import java.io.Serializable;

/**
 * The user's current resume (/recruits/personalresume/getresumebyuserid). status 3 means it must be
 * rewritten.
 */
public class ResumeResp {

    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String fileName;
        private int status;
        private int viewTime;
        /**
         * A String here, unlike the int file ids in other responses, so it is compared and passed
         * on as text.
         */
        private String oFileId;
        private String fileUrl;
        private String filePdfurl;
        /**
         * file_size and file_pagecount keep underscores to match JSON keys written that way,
         * unlike the camel-case fields beside them.
         */
        private int file_size;
        private int file_pagecount;

        public String getFileName() {
            return fileName;
        }

        public int getStatus() {
            return status;
        }

        public int getViewTime() {
            return viewTime;
        }

        public String getOFileId() {
            return oFileId;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFilePdfurl() {
            return filePdfurl;
        }

        public int getFile_size() {
            return file_size;
        }

        public int getFile_pagecount() {
            return file_pagecount;
        }
    }
}
