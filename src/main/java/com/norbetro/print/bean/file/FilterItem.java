/*
 * Tracks one page as a mutable pair of paths plus a flag that chooses which path to show. Every
 * field has a setter, and the object is Serializable so it can be passed as a whole.
 */
package com.norbetro.print.bean.file;

import java.io.Serializable;

/**
 * A scanned page: the original image, the filtered copy once made, and which one is shown.
 */
public class FilterItem implements Serializable {

    private String originalPath;
    private String filterPath;
    private boolean showFilter;

    /**
     * filterPath stays null until setFilterPath is called and showFilter starts false, so a new
     * item points at the original image.
     */
    public FilterItem(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public boolean isShowFilter() {
        return showFilter;
    }

    public void setShowFilter(boolean showFilter) {
        this.showFilter = showFilter;
    }
}
