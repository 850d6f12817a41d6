/*
 * Holds the cloud file list response. Only RowsBean is Serializable, so a single file row, not the
 * whole response, can be put into a Bundle or Intent. fileName is the only field that can be
 * changed after reading.
 */
package com.norbetro.print.bean;

import java.io.Serializable;
import java.util.List;

/**
 * .NET cloud file list: {ret, data:{rows:[{fileId, fileName, originalName, createTime, filePdfUrl, fileUrl, file_step, isjl}]}}.
 * file_step 5 = ready; isjl 1 = a resume file.
 */
public class CloudFileBean {

    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        /**
         * The outer classes are not Serializable, so rows must be passed on one by one.
         */
        public static class RowsBean implements Serializable {

            private int fileId;
            private String fileName;
            private String originalName;
            private String createTime;
            private String filePdfUrl;
            private String fileUrl;
            /**
             * A missing int reads as 0, which is neither the ready step 5 nor the resume flag 1.
             */
            private int file_step;
            private int isjl;

            public int getFileId() {
                return fileId;
            }

            public String getFileName() {
                return fileName;
            }

            /**
             * This is the only setter, and a change stays in this row object.
             */
            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getOriginalName() {
                return originalName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getFilePdfUrl() {
                return filePdfUrl;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public int getFile_step() {
                return file_step;
            }

            public int getIsjl() {
                return isjl;
            }
        }
    }
}
