/*
 * Shows each week number as a checkable item, flips the bound WeekModel's checked flag on each
 * tap, and then calls the listener with no arguments, so the listener must read the data list to
 * learn the selection.
 */
package com.norbetro.print.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norbetro.print.bean.timetable.WeekModel;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;

public class TimeTableSelectWeekAdapter extends BaseQuickAdapter<WeekModel, BaseViewHolder> {

    private OnWeekSelectedListener onWeekSelectedListener;

    public TimeTableSelectWeekAdapter() {
        super(R.layout.item_time_table_select_week, new ArrayList<>());
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, WeekModel weekModel) {
        baseViewHolder.setText(R.id.cb_week, String.valueOf(weekModel.getWeekNo()));
        baseViewHolder.setChecked(R.id.cb_week, weekModel.isChecked());

        baseViewHolder.getView(R.id.cb_week).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is toggled on the model rather than read from the view; the checkbox
                // toggles itself on the same click, which keeps the two in step.
                weekModel.setChecked(!weekModel.isChecked());
                if (onWeekSelectedListener != null) {
                    onWeekSelectedListener.onWeekSelected();
                }
            }
        });
    }

    public void setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected();
    }
}
