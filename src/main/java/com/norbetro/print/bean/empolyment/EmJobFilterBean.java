/*
 * Holds four integer job-filter settings and lets them cross Android component boundaries as a
 * Parcelable; the no-argument constructor leaves all four at 0.
 */
package com.norbetro.print.bean.empolyment;

import android.os.Parcel;
import android.os.Parcelable;

public class EmJobFilterBean implements Parcelable {
    private int workDays;
    private int salaryType;
    private int academic;
    private int isFormal;

    public EmJobFilterBean(int workDays, int salaryType, int academic, int isFormal) {
        this.workDays = workDays;
        this.salaryType = salaryType;
        this.academic = academic;
        this.isFormal = isFormal;
    }

    public EmJobFilterBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: workDays, salaryType,
     * academic, isFormal. Reordering either side would swap values between fields.
     */
    protected EmJobFilterBean(Parcel in) {
        workDays = in.readInt();
        salaryType = in.readInt();
        academic = in.readInt();
        isFormal = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel, for example when the bean is passed
     * in an Intent extra or a Bundle.
     */
    public static final Creator<EmJobFilterBean> CREATOR = new Creator<EmJobFilterBean>() {
        @Override
        public EmJobFilterBean createFromParcel(Parcel in) {
            return new EmJobFilterBean(in);
        }

        @Override
        public EmJobFilterBean[] newArray(int size) {
            return new EmJobFilterBean[size];
        }
    };

    public int getWorkDays() {
        return workDays;
    }

    public void setWorkDays(int workDays) {
        this.workDays = workDays;
    }

    public int getSalaryType() {
        return salaryType;
    }

    public void setSalaryType(int salaryType) {
        this.salaryType = salaryType;
    }

    public int getAcademic() {
        return academic;
    }

    public void setAcademic(int academic) {
        this.academic = academic;
    }

    public int getIsFormal() {
        return isFormal;
    }

    public void setIsFormal(int isFormal) {
        this.isFormal = isFormal;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(workDays);
        dest.writeInt(salaryType);
        dest.writeInt(academic);
        dest.writeInt(isFormal);
    }
}
