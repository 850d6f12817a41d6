/*
 * Holds one file entry as plain strings (id, name, URL, push state, creation time, original name)
 * together with three per-entry UI flags that a list can toggle. It implements Serializable
 * without a declared serialVersionUID, so adding or removing fields changes the computed version
 * and older serialized copies will no longer deserialize.
 */
package com.norbetro.print.bean;

import java.io.Serializable;

public class FileBean implements Serializable {

    private String fileId;
    private String fileName;
    private String fileUrl;
    private String filePushState;
    private String createTime;
    private String originName;
    /**
     * All three flags start false, so a new entry is unchecked, has its checkbox hidden and is not
     * marked as coming from a resume.
     */
    private boolean isCheckBoxVisible;
    private boolean isChecked;
    private boolean isFromResume;


    public boolean isCheckBoxVisible() {
        return isCheckBoxVisible;
    }

    public void setCheckBoxVisible(boolean checkBoxVisible) {
        isCheckBoxVisible = checkBoxVisible;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePushState() {
        return filePushState;
    }

    public void setFilePushState(String filePushState) {
        this.filePushState = filePushState;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOriginName() {
        return originName;
    }

    public void setOriginName(String originName) {
        this.originName = originName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isFromResume() {
        return isFromResume;
    }

    public void setFromResume(boolean fromResume) {
        isFromResume = fromResume;
    }
}
