/*
 * Describes one selectable print format: an int id, a display name, an int icon value and a
 * selected flag, all mutable through setters.
 */
package com.norbetro.print.bean;

public class PrintFormat {

    private int formatId;
    private String formatName;
    private int formatIcon;
    private boolean isSelected;

    /**
     * Leaves formatName null and the ints and flag at 0 and false; the four-argument constructor
     * fills every field at once.
     */
    public PrintFormat() {
    }

    public PrintFormat(int formatId, String formatName, int formatIcon, boolean isSelected) {
        this.formatId = formatId;
        this.formatName = formatName;
        this.formatIcon = formatIcon;
        this.isSelected = isSelected;
    }

    public int getFormatId() {
        return formatId;
    }

    public void setFormatId(int formatId) {
        this.formatId = formatId;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public int getFormatIcon() {
        return formatIcon;
    }

    public void setFormatIcon(int formatIcon) {
        this.formatIcon = formatIcon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this object's flag; keeping a single selected item across a list is up to the
     * caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
