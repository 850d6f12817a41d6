/*
 * Inflates a check-box filter layout and keeps each of its four groups (work days, salary,
 * education, formal) single-choice by clearing a group's other boxes when one is clicked.
 * ButterKnife binds the sixteen boxes in onCreateView, and the Unbinder it returns is released in
 * onDestroyView. The fragment reads no boxes and sends no result, so the checked state lives only
 * in the views. Unlike the activity's panel, its salary and education groups have four boxes each.
 */
package com.norbetro.print.ui.employment.jobfilter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.yinduoduo.R;

public class JobFiltrateFragment extends BaseFragment {

    @BindView(R.id.cb_work_day_one)
    CheckBox mCbWorkDayOne;
    @BindView(R.id.cb_work_day_two)
    CheckBox mCbWorkDayTwo;
    @BindView(R.id.cb_work_day_three)
    CheckBox mCbWorkDayThree;
    @BindView(R.id.cb_work_day_four)
    CheckBox mCbWorkDayFour;
    @BindView(R.id.cb_salary_one)
    CheckBox mCbSalaryOne;
    @BindView(R.id.cb_salary_two)
    CheckBox mCbSalaryTwo;
    @BindView(R.id.cb_salary_three)
    CheckBox mCbSalaryThree;
    @BindView(R.id.cb_salary_four)
    CheckBox mCbSalaryFour;
    @BindView(R.id.cb_education_one)
    CheckBox mCbEducationOne;
    @BindView(R.id.cb_education_two)
    CheckBox mCbEducationTwo;
    @BindView(R.id.cb_education_three)
    CheckBox mCbEducationThree;
    @BindView(R.id.cb_education_four)
    CheckBox mCbEducationFour;
    @BindView(R.id.cb_formal_one)
    CheckBox mCbFormalOne;
    @BindView(R.id.cb_formal_two)
    CheckBox mCbFormalTwo;
    @BindView(R.id.cb_formal_three)
    CheckBox mCbFormalThree;
    @BindView(R.id.cb_formal_four)
    CheckBox mCbFormalFour;
    /**
     * Kept from onCreateView so onDestroyView can release the view bindings; the bound fields are
     * not to be used after that.
     */
    Unbinder unbinder;

    /**
     * Does nothing; the view is inflated and bound in onCreateView instead.
     */
    @Override
    protected void initView(View view, Bundle saveInstanceState) {

    }

    /**
     * Returns 0; the layout is inflated directly in onCreateView, which this class overrides.
     */
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_job_filtrate, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are released here because the view hierarchy is destroyed while the fragment
        // instance may live on and be given a new view.
        unbinder.unbind();
    }

    @OnClick({R.id.cb_work_day_one, R.id.cb_work_day_two, R.id.cb_work_day_three, R.id.cb_work_day_four,
              R.id.cb_salary_one, R.id.cb_salary_two, R.id.cb_salary_three, R.id.cb_salary_four,
              R.id.cb_education_one, R.id.cb_education_two, R.id.cb_education_three, R.id.cb_education_four,
              R.id.cb_formal_one, R.id.cb_formal_two, R.id.cb_formal_three, R.id.cb_formal_four})
    public void onViewClicked(View view) {
        // The clicked box has already toggled, so each case only clears the other three boxes in
        // its group, and clicking a checked box leaves the group empty.
        switch (view.getId()) {
            case R.id.cb_work_day_one:
                mCbWorkDayTwo.setChecked(false);
                mCbWorkDayThree.setChecked(false);
                mCbWorkDayFour.setChecked(false);
                break;
            case R.id.cb_work_day_two:
                mCbWorkDayOne.setChecked(false);
                mCbWorkDayThree.setChecked(false);
                mCbWorkDayFour.setChecked(false);
                break;
            case R.id.cb_work_day_three:
                mCbWorkDayOne.setChecked(false);
                mCbWorkDayTwo.setChecked(false);
                mCbWorkDayFour.setChecked(false);
                break;
            case R.id.cb_work_day_four:
                mCbWorkDayOne.setChecked(false);
                mCbWorkDayTwo.setChecked(false);
                mCbWorkDayThree.setChecked(false);
                break;
            // Salary here has four boxes, not the eight of the activity's panel.
            case R.id.cb_salary_one:
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                break;
            case R.id.cb_salary_two:
                mCbSalaryOne.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                break;
            case R.id.cb_salary_three:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryFour.setChecked(false);
                break;
            case R.id.cb_salary_four:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                break;
            // Education here has four boxes, one fewer than in the activity's panel.
            case R.id.cb_education_one:
                mCbEducationTwo.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFour.setChecked(false);
                break;
            case R.id.cb_education_two:
                mCbEducationOne.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFour.setChecked(false);
                break;
            case R.id.cb_education_three:
                mCbEducationOne.setChecked(false);
                mCbEducationTwo.setChecked(false);
                mCbEducationFour.setChecked(false);
                break;
            case R.id.cb_education_four:
                mCbEducationOne.setChecked(false);
                mCbEducationTwo.setChecked(false);
                mCbEducationThree.setChecked(false);
                break;
            case R.id.cb_formal_one:
                mCbFormalTwo.setChecked(false);
                mCbFormalThree.setChecked(false);
                mCbFormalFour.setChecked(false);
                break;
            case R.id.cb_formal_two:
                mCbFormalOne.setChecked(false);
                mCbFormalThree.setChecked(false);
                mCbFormalFour.setChecked(false);
                break;
            case R.id.cb_formal_three:
                mCbFormalOne.setChecked(false);
                mCbFormalTwo.setChecked(false);
                mCbFormalFour.setChecked(false);
                break;
            case R.id.cb_formal_four:
                mCbFormalOne.setChecked(false);
                mCbFormalTwo.setChecked(false);
                mCbFormalThree.setChecked(false);
                break;
            default:
                break;
        }
    }
}
