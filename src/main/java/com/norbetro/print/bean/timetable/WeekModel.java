/*
 * Mutable model of one teaching week for a week picker: its number and whether it is ticked.
 */
package com.norbetro.print.bean.timetable;

/**
 * One teaching week in the week picker.
 */
public class WeekModel {

    private int weekNo;
    /**
     * Stays false until setChecked changes it.
     */
    private boolean checked;

    public int getWeekNo() {
        return weekNo;
    }

    public void setWeekNo(int weekNo) {
        this.weekNo = weekNo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
