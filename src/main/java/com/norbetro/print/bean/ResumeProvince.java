/*
 * Holds a province and its city names for the resume city picker, with a selected flag for the
 * current province. Unlike ResumeJob it is not Serializable.
 */
package com.norbetro.print.bean;

import java.util.List;

/**
 * A province with its cities for the resume city picker.
 */
public class ResumeProvince {

    private String proName;
    private List<String> cityName;
    /**
     * selected starts false and changes only through setSelected.
     */
    private boolean selected;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public List<String> getCityName() {
        return cityName;
    }

    public void setCityName(List<String> cityName) {
        this.cityName = cityName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
