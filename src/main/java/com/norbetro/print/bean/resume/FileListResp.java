package com.norbetro.print.bean.resume;

import java.util.List;

/**
 * The user's uploaded files to pick a resume from (/recruits/personalresume/getfilelistbyuserid).
 * checked is the row state in the list and is not sent by the server.
 */
public class FileListResp {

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

    public static class DataBean {

        private int fileId;
        private String fileName;
        private String fileUrl;
        private String fileCreateTime;
        private int isDefault;
        private boolean checked;

        public int getFileId() {
            return fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public String getFileCreateTime() {
            return fileCreateTime;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
