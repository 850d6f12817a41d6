package com.norbetro.print.bean;

import java.io.Serializable;

/**
 * A document found on the device. Lists of it are written to and read from files, so it stays Serializable.
 * timeMills is the last-modified time that the lists are sorted by.
 */
public class LocalFileBean implements Serializable {

    private String fileName;
    private String filePath;
    private String modifyTime;
    private long timeMills;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public void setTimeMills(long timeMills) {
        this.timeMills = timeMills;
    }
}
