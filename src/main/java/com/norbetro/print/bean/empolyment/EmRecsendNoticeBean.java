/*
 * Holds three counts in a nested DataBean behind a success flag and message, and makes both levels
 * Parcelable so the whole reply can be written to a Parcel and rebuilt from it. Reading and
 * writing must go field by field in the same order. The outer class writes result as a byte, then
 * msg, then data through writeParcelable, and DataBean writes its three ints in declaration order.
 * Each CREATOR is what the Parcel machinery uses to rebuild its level.
 */
package com.norbetro.print.bean.empolyment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Application feedback counts (employment/getrecsendnotice): all, read and not suitable. It is handed to
 * the delivery record screen as a Parcelable extra.
 */
public class EmRecsendNoticeBean implements Parcelable {

    private boolean result;
    private String msg;
    private DataBean data;

    /**
     * Reads in exactly the order writeToParcel writes: byte, string, then the nested parcelable.
     * Reordering either side would shift every later value.
     */
    protected EmRecsendNoticeBean(Parcel in) {
        // A boolean travels as one byte and any non-zero byte reads as true, so a written 1 gives
        // true and a written 0 gives false.
        result = in.readByte() != 0;
        msg = in.readString();
        // Passes DataBean's class loader so the nested class can be found, and a data written as
        // null reads back as null.
        data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<EmRecsendNoticeBean> CREATOR = new Creator<EmRecsendNoticeBean>() {
        @Override
        public EmRecsendNoticeBean createFromParcel(Parcel in) {
            return new EmRecsendNoticeBean(in);
        }

        @Override
        public EmRecsendNoticeBean[] newArray(int size) {
            return new EmRecsendNoticeBean[size];
        }
    };

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (result ? 1 : 0));
        dest.writeString(msg);
        dest.writeParcelable(data, flags);
    }

    public static class DataBean implements Parcelable {

        private int allCount;
        private int readCount;
        private int noCount;

        /**
         * Reads allCount, readCount and noCount in the order writeToParcel writes them; counts 5,
         * 2 and 1 go into the parcel as the ints 5, 2 and 1 and come back the same way.
         */
        protected DataBean(Parcel in) {
            allCount = in.readInt();
            readCount = in.readInt();
            noCount = in.readInt();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getAllCount() {
            return allCount;
        }

        public int getReadCount() {
            return readCount;
        }

        public int getNoCount() {
            return noCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(allCount);
            dest.writeInt(readCount);
            dest.writeInt(noCount);
        }
    }
}
