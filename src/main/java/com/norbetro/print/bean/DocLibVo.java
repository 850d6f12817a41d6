package com.norbetro.print.bean;

/**
 * One document library in the lists; jumpMode true opens jumpUrl in a web page.
 */
public class DocLibVo {

    private Long documentLibraryId;
    private String titleImgUrl;
    private String titleBar;
    private String label;
    private boolean jumpMode;
    private String jumpUrl;

    public Long getDocumentLibraryId() {
        return documentLibraryId;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getTitleBar() {
        return titleBar;
    }

    public String getLabel() {
        return label;
    }

    public boolean isJumpMode() {
        return jumpMode;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
