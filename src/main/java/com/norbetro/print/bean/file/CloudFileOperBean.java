/*
 * Pairs a cloud file row with a checked flag, so a list can mark files as selected without
 * changing the row; Java serialization of it also needs the wrapped row type to be serializable.
 */
package com.norbetro.print.bean.file;

import com.norbetro.print.bean.CloudFileBean;

import java.io.Serializable;

public class CloudFileOperBean implements Serializable {
    private boolean isChecked;
    private CloudFileBean.DataBean.RowsBean file;

    public CloudFileOperBean() {
    }

    public CloudFileOperBean(boolean isChecked, CloudFileBean.DataBean.RowsBean file) {
        this.isChecked = isChecked;
        this.file = file;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public CloudFileBean.DataBean.RowsBean getFile() {
        return file;
    }

    public void setFile(CloudFileBean.DataBean.RowsBean file) {
        this.file = file;
    }
}
