/*
 * Holds one library's display fields and its file list, read-only. Each DocFileVo in the list has
 * a checked flag for local selection.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * Detail of one document library (obj of BaseDocLibDetailResp).
 */
public class DocLibDetailResp {

    private String titleImgUrl;
    private String titleBar;
    private String label;
    /**
     * A read count absent from the JSON reads as 0.
     */
    private int readNum;
    private String libraryContent;
    /**
     * This is null, not an empty list, when the JSON has no file list, so callers check before
     * iterating.
     */
    private List<DocFileVo> fileList;

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public String getTitleBar() {
        return titleBar;
    }

    public String getLabel() {
        return label;
    }

    public int getReadNum() {
        return readNum;
    }

    public String getLibraryContent() {
        return libraryContent;
    }

    public List<DocFileVo> getFileList() {
        return fileList;
    }
}
