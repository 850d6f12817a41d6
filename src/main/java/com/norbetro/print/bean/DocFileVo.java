package com.norbetro.print.bean;

/**
 * One file of a document library; fileExt is "pdf", "excel", "word" or "ppt". checked is local.
 */
public class DocFileVo {

    private Long documentFileId;
    private String fileName;
    private int filePageCount;
    private String fileExt;
    private boolean checked;

    public Long getDocumentFileId() {
        return documentFileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFilePageCount() {
        return filePageCount;
    }

    public String getFileExt() {
        return fileExt;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
