// Stand-in for Android-PickerView (not served on Maven Central): only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Year, month and (unless YEAR_MONTH) day wheels along the bottom edge, with 取消 and 确定.
 * 确定 reports the chosen date (day 1 for YEAR_MONTH, time 00:00) and closes.
 */
public class TimePickerView extends BasePickerView {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH
    }

    private final int startYear;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;

    TimePickerView(Builder builder) {
        super(builder.context);
        startYear = builder.startYear;
        final OnTimeSelectListener listener = builder.listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        final Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        content.addView(bar);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        yearWheel = new WheelView(context);
        monthWheel = new WheelView(context);
        dayWheel = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheel, monthWheel, dayWheel}) {
            row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(row);

        List<String> years = new ArrayList<>();
        for (int y = builder.startYear; y <= builder.endYear; y++) {
            years.add(y + "年");
        }
        yearWheel.setItems(years);
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(m + "月");
        }
        monthWheel.setItems(months);
        dayWheel.setVisibility(builder.type == Type.YEAR_MONTH ? View.GONE : View.VISIBLE);

        Calendar date = builder.date != null ? builder.date : Calendar.getInstance();
        yearWheel.setValue(date.get(Calendar.YEAR) - startYear);
        monthWheel.setValue(date.get(Calendar.MONTH));
        refreshDays();
        dayWheel.setValue(date.get(Calendar.DAY_OF_MONTH) - 1);

        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                refreshDays();
            }
        };
        yearWheel.setOnValueChangedListener(onChange);
        monthWheel.setOnValueChangedListener(onChange);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTimeSelect(getTime(), ok);
                }
                dismiss();
            }
        });
        // This picker always opens as a Dialog along the bottom edge, with no slide animation. The
        // real library lays a non-dialog picker over the activity's content view and slides it in.
        setContentView(content, false);
    }

    private Calendar monthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(startYear + yearWheel.getValue(), monthWheel.getValue(), 1);
        return calendar;
    }

    /**
     * Lists the days of the chosen month; a day past its end moves to the last day.
     */
    private void refreshDays() {
        List<String> days = new ArrayList<>();
        int count = monthStart().getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= count; d++) {
            days.add(d + "日");
        }
        dayWheel.setItems(days);
    }

    private Date getTime() {
        Calendar calendar = monthStart();
        if (dayWheel.getVisibility() == View.VISIBLE) {
            calendar.set(Calendar.DAY_OF_MONTH, dayWheel.getValue() + 1);
        }
        return calendar.getTime();
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private Calendar date;
        private int startYear = 1900;
        private int endYear = 2100;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
