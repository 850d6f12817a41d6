/*
 * Fluent wrapper around the pickerview library's TimePickerView.Builder. setType, setDate and
 * setRange configure one shared builder, and show() builds and displays a picker from it. The date
 * the user picks is forwarded to the OnDateSelected callback.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;

import java.util.Calendar;
import java.util.Date;

public class YDDatePicker {

    TimePickerView.Builder     builder;
    private OnDateSelected onDateSelected;

    public YDDatePicker(Context context) {
        builder = new TimePickerView.Builder(context,
                                             new TimePickerView.OnTimeSelectListener() {
                                                 @Override
                                                 public void onTimeSelect(Date date, View v) {
                                                     // There is no null check here, so setOnDateSelected
                                                     // must be called before the user confirms a date.
                                                     onDateSelected.select(date);
                                                 }
                                             });
    }

    public YDDatePicker show() {
        // Each call builds a new picker, so settings changed between shows take effect.
        builder.build().show();
        return this;
    }
    public YDDatePicker setType(TimePickerView.Type type) {
        builder.setType(type);
        return this;
    }
    public YDDatePicker setDate(Calendar calendar) {
        builder.setDate(calendar);
        return this;
    }

    public YDDatePicker setRange(int startYear,int endYear){
        builder.setRange(startYear,endYear);
        return this;
    }


    public YDDatePicker setOnDateSelected(OnDateSelected onDateSelected) {
        this.onDateSelected = onDateSelected;
        return this;
    }

    public interface OnDateSelected {
        void select(Date date);
    }
}
