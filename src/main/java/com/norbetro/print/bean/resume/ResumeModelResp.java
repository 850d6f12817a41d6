/*
 * Parses resume templates, each made of a name, a preview image and a list of files. Every file
 * offers an original URL and a PDF URL, along with its size and page count. The outer response is
 * not Serializable, so it cannot go into an Intent extra itself; only a template or a single file
 * can.
 */
package com.norbetro.print.bean.resume;

import java.io.Serializable;
import java.util.List;

/**
 * Resume templates (/recruits/template/gettempaltelistapp[zs]). A template travels in an Intent, so
 * DataBean and FileListBean are Serializable. extendName includes the dot.
 */
public class ResumeModelResp {

    private boolean result;
    private String msg;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String templateName;
        private String img;
        private List<FileListBean> fileList;

        public String getTemplateName() {
            return templateName;
        }

        public String getImg() {
            return img;
        }

        public List<FileListBean> getFileList() {
            return fileList;
        }

        public static class FileListBean implements Serializable {

            private int id;
            private String fileName;
            private String fileUrl;
            private String filePdfUrl;
            /**
             * Because the dot is included, appending this to a base name needs no separator: "cv"
             * + ".pdf" gives "cv.pdf".
             */
            private String extendName;
            /**
             * An int, so values up to 2147483647 fit, and a missing size reads 0.
             */
            private int fileSize;
            private int pageCount;

            public int getId() {
                return id;
            }

            public String getFileName() {
                return fileName;
            }

            public String getFileUrl() {
                return fileUrl;
            }

            public String getFilePdfUrl() {
                return filePdfUrl;
            }

            public String getExtendName() {
                return extendName;
            }

            public int getFileSize() {
                return fileSize;
            }

            public int getPageCount() {
                return pageCount;
            }
        }
    }
}
