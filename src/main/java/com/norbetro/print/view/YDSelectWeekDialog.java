/*
 * Lets the user choose teaching weeks 1 to 25, either with all, odd-only or even-only radio
 * presets or by ticking weeks in a five-column grid. The caller passes the current selection
 * string with setWeekStr and a listener, then calls show; onCreateView builds the grid and
 * showData rebuilds the week list from that string. Preset taps rewrite the checked flags, grid
 * taps recount them to pick the matching radio button, and OK turns the state back into a string
 * for the listener before dismissing.
 */
package com.norbetro.print.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.TimeTableSelectWeekAdapter;
import com.norbetro.print.bean.timetable.WeekModel;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

public class YDSelectWeekDialog extends DialogFragment {

    @BindView(R.id.rv_weeks)
    RecyclerView rvWeeks;
    @BindView(R.id.rb_all)
    RadioButton rbAll;
    @BindView(R.id.rb_single)
    RadioButton rbSingle;
    @BindView(R.id.rb_double)
    RadioButton rbDouble;
    @BindView(R.id.rb_multi)
    RadioButton rbMulti;
    @BindView(R.id.rg_week)
    RadioGroup rgWeek;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;

    private Context mContext;
    private OnWeekSelectedListener onWeekSelectedListener;

    /**
     * Selection string in the format ok() produces: one of the three preset constants, empty for
     * no weeks, or week numbers joined by a full-width comma.
     */
    private String mWeekStr;
    
    /**
     * showData parses these exact strings and ok() emits them, so changing one changes the format
     * callers store and pass back.
     */
    private static final String ALL_WEEK = "1-25周";
    private static final String SINGLE_WEEK = "1-25周（单周）";
    private static final String DOUBLE_WEEK = "2-24周（双周）";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_time_table_select_week, container);
        ButterKnife.bind(this, view);

        mAdapter = new TimeTableSelectWeekAdapter();
        mAdapter.setOnWeekSelectedListener(new TimeTableSelectWeekAdapter.OnWeekSelectedListener() {
            @Override
            public void onWeekSelected() {
                selectMultiWeek();
            }
        });
        // mContext is assigned in show(FragmentManager, Context), which is the overload callers
        // use to supply the grid's Context.
        rvWeeks.setLayoutManager(new GridLayoutManager(mContext, 5));
        rvWeeks.setAdapter(mAdapter);
        rvWeeks.setNestedScrollingEnabled(false);
        // Runs after the adapter is created, because showData hands the rebuilt list to it.
        showData();

        return view;
    }

    public YDSelectWeekDialog show(FragmentManager fragmentManager, Context context) {
        show(fragmentManager, "YDAppUpdateDialog");
        mContext = context;
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * rb_multi is not listed, so tapping it only checks that radio button and leaves every week
     * flag unchanged; custom mode comes from grid taps.
     */
    @OnClick({R.id.rb_all, R.id.rb_double, R.id.rb_single, R.id.btn_ok, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_all:
                selectAllWeek();
                break;
            case R.id.rb_double:
                selectDoubleWeek();
                break;
            case R.id.rb_single:
                selectSingleWeek();
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                ok();
                dismiss();
                break;
        }
    }

    private void ok() {
        String msg = "";
        // Presets take priority over the grid: when a preset radio is checked, its constant is
        // sent as is.
        switch (rgWeek.getCheckedRadioButtonId()) {
            case R.id.rb_all:
                msg = ALL_WEEK;
                break;
            case R.id.rb_single:
                msg = SINGLE_WEEK;
                break;
            case R.id.rb_double:
                msg = DOUBLE_WEEK;
                break;

            default:
                // Custom mode joins checked week numbers with a full-width comma in list order,
                // e.g. weeks 3, 5 and 10 give "3，5，10"; with nothing checked the result is an
                // empty string.
                for (WeekModel model : mData) {
                    if (model.isChecked()) {
                        if (TextUtils.isEmpty(msg)) {
                            msg += model.getWeekNo();
                        } else {
                            msg += "，" + model.getWeekNo();
                        }
                    }
                }
                break;
        }

        // Without a listener the choice is dropped, but btn_ok still dismisses the dialog.
        if (onWeekSelectedListener != null){
            onWeekSelectedListener.onWeekSelected(msg);
        }
    }

    private TimeTableSelectWeekAdapter mAdapter;
    private List<WeekModel> mData;

    private void selectSingleWeek() {
        // Index i counts from 1, so it equals the week number showData assigned and odd i means an
        // odd week.
        for (int i = 1; i <= mData.size(); i++) {
            WeekModel model = mData.get(i - 1);
            if (i % 2 == 0) {
                model.setChecked(false);
            } else {
                model.setChecked(true);
            }
        }

        mAdapter.setNewData(mData);
    }


    private void selectDoubleWeek() {
        for (int i = 1; i <= mData.size(); i++) {
            WeekModel model = mData.get(i - 1);
            if (i % 2 == 0) {
                model.setChecked(true);
            } else {
                model.setChecked(false);
            }
        }

        mAdapter.setNewData(mData);
    }


    private void selectAllWeek() {
        for (int i = 1; i <= mData.size(); i++) {
            WeekModel model = mData.get(i - 1);
            model.setChecked(true);
        }

        mAdapter.setNewData(mData);
    }

    /**
     * The adapter calls this after a grid tap; it reads the adapter's list, not mData, and maps
     * the counts back onto a radio button.
     */
    private void selectMultiWeek() {
        List<WeekModel> list = mAdapter.getData();
        int oddWeekCount = 0;
        int evenWeekCount = 0;
        for (WeekModel model : list) {
            int weekNo = model.getWeekNo();
            boolean isChecked = model.isChecked();
            if (isChecked && (weekNo % 2 == 0)) {
                evenWeekCount++;
            } else if (isChecked && (weekNo % 2 == 1)) {
                oddWeekCount++;
            }
        }
        // Weeks 1 to 25 hold 13 odd and 12 even weeks, so 13/0 means every odd week, 0/12 every
        // even week and 13/12 all weeks; e.g. ticking only weeks 2 and 4 gives 0/2 and selects
        // rbMulti.
        if (oddWeekCount == 13 && evenWeekCount == 0) {
            rbSingle.setChecked(true);
        } else if (oddWeekCount == 0 && evenWeekCount == 12) {
            rbDouble.setChecked(true);
        } else if (oddWeekCount == 13 && evenWeekCount == 12) {
            rbAll.setChecked(true);
        } else {
            rbMulti.setChecked(true);
        }
    }

    public YDSelectWeekDialog setOnWeekSelectedListener(OnWeekSelectedListener onWeekSelectedListener) {
        this.onWeekSelectedListener = onWeekSelectedListener;
        return this;
    }

    /**
     * Must be called before the dialog's view is created, because showData reads it only once,
     * from onCreateView.
     */
    public YDSelectWeekDialog setWeekStr(String weekStr){
        mWeekStr = weekStr;
        return this;
    }
    
    private void showData() {
        mData = new ArrayList<>();
        // Each branch builds 25 new WeekModel objects, so no flags carry over from an earlier
        // showing.
        if (TextUtils.equals(mWeekStr, SINGLE_WEEK)) {
            for (int i = 1; i <= 25; i++) {
                WeekModel model = new WeekModel();
                if (i % 2 == 0) {
                    model.setChecked(false);
                } else {
                    model.setChecked(true);
                }
                model.setWeekNo(i);
                mData.add(model);
            }
            rbSingle.setChecked(true);
        } else if (TextUtils.equals(mWeekStr, DOUBLE_WEEK)) {
            for (int i = 1; i <= 25; i++) {
                WeekModel model = new WeekModel();
                if (i % 2 == 0) {
                    model.setChecked(true);
                } else {
                    model.setChecked(false);
                }
                model.setWeekNo(i);
                mData.add(model);
            }
            rbDouble.setChecked(true);
        } else if (TextUtils.equals(mWeekStr, ALL_WEEK)) {
            for (int i = 1; i <= 25; i++) {
                WeekModel model = new WeekModel();
                model.setChecked(true);
                model.setWeekNo(i);
                mData.add(model);
            }
            rbAll.setChecked(true);
        } else if (TextUtils.isEmpty(mWeekStr)){
            // Null or empty input leaves every week unchecked, and no radio button is set by code.
            for (int i = 1; i <= 25; i++) {
                WeekModel model = new WeekModel();
                model.setChecked(false);
                model.setWeekNo(i);
                mData.add(model);
            }
        } else {
            // Any other string is treated as a custom list split on the full-width comma; tokens
            // that are not plain numbers 1 to 25 match no week, e.g. "1，3，x" checks only weeks 1
            // and 3.
            String[] week = mWeekStr.split("，");
            ArrayList<String> weeks = Tools.getArrayList(week);
            for (int i = 1; i <= 25; i++) {
                WeekModel model = new WeekModel();
                model.setChecked(weeks.contains(String.valueOf(i)));
                model.setWeekNo(i);
                mData.add(model);
            }
            rbMulti.setChecked(true);
        }

        mAdapter.setNewData(mData);
    }

    public interface OnWeekSelectedListener {
        void onWeekSelected(String week);
    }
}
