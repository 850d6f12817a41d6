/*
 * Shows a two-panel screen for narrowing a job list: one panel lists job types loaded from the
 * server, and the other holds four groups of check boxes (work days, salary, education, formal)
 * that behave as single-choice groups. onCreate binds the views and builds the adapter. It then
 * opens the panel chosen by the intent's getType value, checks the boxes that match the incoming
 * filter bean, and requests the type list. Each panel has its own confirm button: one turns the
 * checked boxes into a new EmJobFilterBean, the other picks the chosen type item, and either
 * result is posted on the default EventBus before the screen finishes. The fields filled by
 * handleIntent (filter bean, type id, panel flag) are read by onCreate, so they have to be set
 * before it runs.
 */
package com.norbetro.print.ui.employment.jobfilter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.adapter.JobTypeRecyclerAdapter;
import com.norbetro.print.bean.empolyment.EmJobFilterBean;
import com.norbetro.print.bean.empolyment.EmJobTypeBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.yinduoduo.R;

import org.greenrobot.eventbus.EventBus;

public class JobFilterActivity extends BaseActivity implements JobTypeItemClickListener {
    private static final String TAG = JobFilterActivity.class.getSimpleName();

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;


    /**
     * 适配器
     */
    private JobTypeRecyclerAdapter mJobTypeRecyclerAdapter;

    /**
     * 职位类型
     */
    @BindView(R.id.recycler_job_type)
    RecyclerView mRecyclerJobType;

    /**
     * 筛选
     */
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
    @BindView(R.id.cb_education_five)
    CheckBox mCbEducationFive;
    @BindView(R.id.cb_formal_one)
    CheckBox mCbFormalOne;
    @BindView(R.id.cb_formal_two)
    CheckBox mCbFormalTwo;
    @BindView(R.id.cb_formal_three)
    CheckBox mCbFormalThree;
    @BindView(R.id.cb_formal_four)
    CheckBox mCbFormalFour;

    /**
     * Confirm button of the filter panel; its click rebuilds the filter bean from the boxes and
     * posts it.
     */
    @BindView(R.id.tv_make_sure_filter_activity)
    TextView mTvMakeSureFilterActivity;

    /**
     * Tab header that switches to the type list; its label and icon are recolored by
     * jobTypeListShow and jobFilterShow.
     */
    @BindView(R.id.lila_job_type)
    LinearLayout mLilaJobType;
    @BindView(R.id.iv_job_type_activity)
    ImageView mIvJobTypeActivity;
    /**
     * Tab header that switches to the check-box panel; its label and icon are recolored by the
     * same two methods.
     */
    @BindView(R.id.lila_job_filtrate)
    LinearLayout mLilaJobFiltrate;
    @BindView(R.id.iv_job_filter_activity)
    ImageView mIvJobFilterActivity;

    @BindView(R.id.rela_job_type)
    RelativeLayout mRelaJobType;
    @BindView(R.id.tv_job_type_activity)
    TextView mTvJobTypeActivity;
    /**
     * Container of the check-box panel, toggled between VISIBLE and INVISIBLE opposite the type
     * list.
     */
    @BindView(R.id.rela_job_filtrate)
    RelativeLayout mRelaJobFiltrate;
    @BindView(R.id.tv_job_filter_activity)
    TextView mTvJobFilterActivity;
    /**
     * Salary boxes 5 to 8 extend the salary group to eight choices, written as salaryType 4 to 7.
     */
    @BindView(R.id.cb_salary_5)
    CheckBox cbSalary5;
    @BindView(R.id.cb_salary_6)
    CheckBox cbSalary6;
    @BindView(R.id.cb_salary_7)
    CheckBox cbSalary7;
    @BindView(R.id.cb_salary_8)
    CheckBox cbSalary8;
    /**
     * Confirm button of the type panel; its click posts the chosen type item, or an item with
     * positionId 0 when none is chosen.
     */
    @BindView(R.id.tv_make_sure_job_activity)
    TextView mTvMakeSureJobActivity;

    /**
     * 招聘职位类型Bean
     */
    private EmJobTypeBean mEmJobTypeBean;

    /**
     * 筛选的条件Bean
     */
    private EmJobFilterBean mEmJobFilterBean;

    /**
     * 职位类型的条目点击的位置
     */
    private int typePosition;

    /**
     * 获取Intent中的数据
     */
    private int mGetType;

    /**
     * 接收的职位类型
     */
    private int positionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_filter);
        // ButterKnife.bind searches the content view, so the layout has to be set first.
        ButterKnife.bind(this);
        mTvTitle.setText("筛选");
        // The adapter is created before getSelectedType because jobTypeListShow calls
        // notifyDataSetChanged on it; in the other order that call would hit a null adapter.
        setAdapter();
        //初始化显示的状态
        getSelectedType();
        // setChecked does not fire the @OnClick handlers, so the single-choice clearing does not
        // run here; each bean field selects only one box per group anyway.
        initButton();
        // The type list is requested last; until the response is handled the list is empty, and
        // typePosition stays 0 unless an item is tapped.
        loadJobType();
    }

    /**
     * Opens the panel for mGetType: 0 opens the type list and 1 the filter panel. Any other value
     * opens neither, and later tab clicks also do nothing because onViewClicked acts only on 0 and
     * 1.
     */
    private void getSelectedType() {
        switch (mGetType) {
            case 0:
                jobTypeListShow();
                break;
            case 1:
                jobFilterShow();
                break;
            default:
                break;
        }
    }

    private void setAdapter() {
        // The activity is passed twice, serving both as the context and as the item-click listener
        // that receives positions through jobTypeItemClickListener.
        mJobTypeRecyclerAdapter = new JobTypeRecyclerAdapter(this, this);
        mRecyclerJobType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerJobType.setAdapter(mJobTypeRecyclerAdapter);
    }

    private void loadJobType() {
        // Fetches the job types as a JSON string, parses it into mEmJobTypeBean and hands the list
        // to the adapter; when the result flag is false, the server's message is shown instead.
        getRequest(Urls.emJobType(), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                mEmJobTypeBean = parseJson(response, EmJobTypeBean.class);
                if (mEmJobTypeBean.isResult()) {
                    mJobTypeRecyclerAdapter.setDatasBeen(mEmJobTypeBean.getData().getDatas());
                    // positionId 0 is the default when the intent has no type extra, and it skips
                    // preselection.
                    if (!(positionId == 0)) {
                        mJobTypeRecyclerAdapter.setPositionId(positionId);
                        // confirming without a tap keeps the preselected type
                        for (int i = 0; i < mEmJobTypeBean.getData().getDatas().size(); i++) {
                            if (mEmJobTypeBean.getData().getDatas().get(i).getPositionId() == positionId) {
                                // Stored one-based so that 0 means no choice; the loop does not
                                // break, so the last match wins. Example: positionId 7 found at
                                // index 2 gives typePosition 3, and confirming posts get(2).
                                typePosition = i + 1;
                            }
                        }
                    }
                } else {
                    showMsg(mEmJobTypeBean.getMsg());
                }
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Filter in effect when the screen opened; initButton checks boxes from its four fields.
        mEmJobFilterBean = intent.getParcelableExtra("filter");
        // Defaults to 0 when the extra is missing, which loadJobType treats as no preselected
        // type.
        positionId = intent.getIntExtra("type", 0);
        // Defaults to 0, which opens the type-list panel.
        mGetType = intent.getIntExtra("getType", 0);
    }

    @OnClick({R.id.btn_back, R.id.cb_work_day_one, R.id.cb_work_day_two, R.id.cb_work_day_three,
            R.id.cb_work_day_four, R.id.cb_salary_one, R.id.cb_salary_two, R.id.cb_salary_three,
            R.id.cb_salary_four, R.id.cb_salary_5, R.id.cb_salary_6, R.id.cb_salary_7, R.id.cb_salary_8,
            R.id.cb_education_one, R.id.cb_education_two, R.id.cb_education_three, R.id.cb_education_four,
            R.id.cb_education_five, R.id.cb_formal_one, R.id.cb_formal_two, R.id.cb_formal_three,
            R.id.cb_formal_four, R.id.tv_make_sure_filter_activity, R.id.lila_job_type, R.id.lila_job_filtrate,
            R.id.tv_make_sure_job_activity})
    public void onViewClicked(View view) {
        // A check box has already toggled itself before this handler runs. Clearing the others
        // therefore leaves at most one box per group checked, and tapping the box that is already
        // checked empties its group.
        switch (view.getId()) {
            case R.id.lila_job_type:
                // mGetType records the visible panel, so a tap on the tab already shown is
                // ignored, and the flag is flipped only after the switch.
                if (mGetType == 1) {
                    jobTypeListShow();
                    mGetType = 0;
                }
                break;
            case R.id.lila_job_filtrate:
                if (mGetType == 0) {
                    jobFilterShow();
                    mGetType = 1;
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            // Work-day group: checking one box clears the other three.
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
            // The salary group spans eight boxes, so each of these cases clears the other seven.
            case R.id.cb_salary_one:
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_two:
                mCbSalaryOne.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_three:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_four:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_5:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_6:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary7.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_7:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary8.setChecked(false);
                break;
            case R.id.cb_salary_8:
                mCbSalaryOne.setChecked(false);
                mCbSalaryTwo.setChecked(false);
                mCbSalaryThree.setChecked(false);
                mCbSalaryFour.setChecked(false);
                cbSalary5.setChecked(false);
                cbSalary6.setChecked(false);
                cbSalary7.setChecked(false);
                break;
            // The education group has five boxes, so each case clears the other four.
            case R.id.cb_education_one:
                mCbEducationTwo.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFour.setChecked(false);
                mCbEducationFive.setChecked(false);
                break;
            case R.id.cb_education_two:
                mCbEducationOne.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFour.setChecked(false);
                mCbEducationFive.setChecked(false);
                break;
            case R.id.cb_education_three:
                mCbEducationOne.setChecked(false);
                mCbEducationTwo.setChecked(false);
                mCbEducationFour.setChecked(false);
                mCbEducationFive.setChecked(false);
                break;
            case R.id.cb_education_four:
                mCbEducationOne.setChecked(false);
                mCbEducationTwo.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFive.setChecked(false);
                break;
            case R.id.cb_education_five:
                mCbEducationOne.setChecked(false);
                mCbEducationTwo.setChecked(false);
                mCbEducationThree.setChecked(false);
                mCbEducationFour.setChecked(false);
                break;
            // Four boxes take part in this group.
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
            case R.id.tv_make_sure_filter_activity:
                //确认
                mEmJobFilterBean = new EmJobFilterBean();
                workDayChecked();
                salaryChecked();
                academicChecked();
                formalChecked();
                // Posted to the subscribers registered on the default bus; finish follows, so the
                // screen closes right after the post.
                EventBus.getDefault().post(mEmJobFilterBean);
                finish();
                break;
            case R.id.tv_make_sure_job_activity:
                //传递类型数据
                if (typePosition > 0){
                    EventBus.getDefault().post(mEmJobTypeBean.getData().getDatas().get(typePosition - 1));
                }else {
                    // With no choice, a bare item with positionId 0 is posted, the same value
                    // handleIntent uses when no type extra is given.
                    EmJobTypeBean.DataBean.DatasBean datasBean = new EmJobTypeBean.DataBean.DatasBean();
                    datasBean.setPositionId(0);
                    EventBus.getDefault().post(datasBean);
                }
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the type list, refreshes its rows, turns the type tab blue and the filter tab black.
     * INVISIBLE keeps the hidden panel's layout space, unlike GONE.
     */
    private void jobTypeListShow() {
        mRecyclerJobType.setVisibility(View.VISIBLE);
        mJobTypeRecyclerAdapter.notifyDataSetChanged();
        mRelaJobFiltrate.setVisibility(View.INVISIBLE);
        mTvJobTypeActivity.setTextColor(getResources().getColor(R.color.text_color_content_blue));
        mIvJobTypeActivity.setImageResource(R.drawable.ic_filter_true);
        mTvJobFilterActivity.setTextColor(getResources().getColor(R.color.text_color_content_black));
        mIvJobFilterActivity.setImageResource(R.drawable.ic_filter);
    }

    /**
     * Mirror of jobTypeListShow for the filter panel; it does not refresh the adapter, since the
     * list is hidden.
     */
    private void jobFilterShow() {
        mRecyclerJobType.setVisibility(View.INVISIBLE);
        mRelaJobFiltrate.setVisibility(View.VISIBLE);
        mTvJobFilterActivity.setTextColor(getResources().getColor(R.color.text_color_content_blue));
        mIvJobFilterActivity.setImageResource(R.drawable.ic_filter_true);
        mTvJobTypeActivity.setTextColor(getResources().getColor(R.color.text_color_content_black));
        mIvJobTypeActivity.setImageResource(R.drawable.ic_filter);
    }

    /**
     * Maps the first checked box to 0..3. An empty group also yields 0, so "nothing checked" and
     * the first box produce the same value.
     */
    private void formalChecked() {
        if (mCbFormalOne.isChecked()) {
            mEmJobFilterBean.setIsFormal(0);
            return;
        }
        if (mCbFormalTwo.isChecked()) {
            mEmJobFilterBean.setIsFormal(1);
            return;
        }
        if (mCbFormalThree.isChecked()) {
            mEmJobFilterBean.setIsFormal(2);
            return;
        }
        if (mCbFormalFour.isChecked()) {
            mEmJobFilterBean.setIsFormal(3);
            return;
        }
        mEmJobFilterBean.setIsFormal(0);
    }

    /**
     * Writes academic 0 to 4 from the first checked education box in box order, and 0 when none is
     * checked. This is the inverse of the academic switch in initButton.
     */
    private void academicChecked() {
        if (mCbEducationOne.isChecked()) {
            mEmJobFilterBean.setAcademic(0);
            return;
        }
        if (mCbEducationTwo.isChecked()) {
            mEmJobFilterBean.setAcademic(1);
            return;
        }
        if (mCbEducationThree.isChecked()) {
            mEmJobFilterBean.setAcademic(2);
            return;
        }
        if (mCbEducationFour.isChecked()) {
            mEmJobFilterBean.setAcademic(3);
            return;
        }
        if (mCbEducationFive.isChecked()) {
            mEmJobFilterBean.setAcademic(4);
            return;
        }
        mEmJobFilterBean.setAcademic(0);
    }

    /**
     * Writes salaryType 0 to 7: boxes one to four give 0 to 3, and cbSalary5 to cbSalary8 give 4
     * to 7. Example: only cbSalary6 checked yields 5. An empty group yields 0, the same as box
     * one.
     */
    private void salaryChecked() {
        if (mCbSalaryOne.isChecked()) {
            mEmJobFilterBean.setSalaryType(0);
            return;
        }
        if (mCbSalaryTwo.isChecked()) {
            mEmJobFilterBean.setSalaryType(1);
            return;
        }
        if (mCbSalaryThree.isChecked()) {
            mEmJobFilterBean.setSalaryType(2);
            return;
        }
        if (mCbSalaryFour.isChecked()) {
            mEmJobFilterBean.setSalaryType(3);
            return;
        }
        if (cbSalary5.isChecked()) {
            mEmJobFilterBean.setSalaryType(4);
            return;
        }
        if (cbSalary6.isChecked()) {
            mEmJobFilterBean.setSalaryType(5);
            return;
        }
        if (cbSalary7.isChecked()) {
            mEmJobFilterBean.setSalaryType(6);
            return;
        }
        if (cbSalary8.isChecked()) {
            mEmJobFilterBean.setSalaryType(7);
            return;
        }
        mEmJobFilterBean.setSalaryType(0);
    }

    /**
     * Writes workDays 0 to 3 from the first checked box, or 0 when none is checked, so reopening
     * the screen with this bean checks the same box through initButton.
     */
    private void workDayChecked() {
        if (mCbWorkDayOne.isChecked()) {
            mEmJobFilterBean.setWorkDays(0);
            return;
        }
        if (mCbWorkDayTwo.isChecked()) {
            mEmJobFilterBean.setWorkDays(1);
            return;
        }
        if (mCbWorkDayThree.isChecked()) {
            mEmJobFilterBean.setWorkDays(2);
            return;
        }
        if (mCbWorkDayFour.isChecked()) {
            mEmJobFilterBean.setWorkDays(3);
            return;
        }
        mEmJobFilterBean.setWorkDays(0);
    }

    @Override
    public void jobTypeItemClickListener(int position) {
        // Adapter callback; the type confirm button later reads this value as one-based, with 0
        // meaning no choice.
        typePosition = position;
    }

    /**
     * Checks one box per group from the filter bean's values. A value outside a group's range
     * leaves that group empty, and confirming then writes 0 for it. Example: salaryType 5 checks
     * cbSalary6.
     */
    private void initButton() {
        //状态设置
        //上班日期
        switch (mEmJobFilterBean.getWorkDays()) {
            case 0:
                mCbWorkDayOne.setChecked(true);
                break;
            case 1:
                mCbWorkDayTwo.setChecked(true);
                break;
            case 2:
                mCbWorkDayThree.setChecked(true);
                break;
            case 3:
                mCbWorkDayFour.setChecked(true);
                break;
            default:
                break;
        }
        //薪资
        switch (mEmJobFilterBean.getSalaryType()) {
            case 0:
                mCbSalaryOne.setChecked(true);
                break;
            case 1:
                mCbSalaryTwo.setChecked(true);
                break;
            case 2:
                mCbSalaryThree.setChecked(true);
                break;
            case 3:
                mCbSalaryFour.setChecked(true);
                break;
            case 4:
                cbSalary5.setChecked(true);
                break;
            case 5:
                cbSalary6.setChecked(true);
                break;
            case 6:
                cbSalary7.setChecked(true);
                break;
            case 7:
                cbSalary8.setChecked(true);
                break;
            default:
                break;
        }
        //学历
        switch (mEmJobFilterBean.getAcademic()) {
            case 0:
                mCbEducationOne.setChecked(true);
                break;
            case 1:
                mCbEducationTwo.setChecked(true);
                break;
            case 2:
                mCbEducationThree.setChecked(true);
                break;
            case 3:
                mCbEducationFour.setChecked(true);
                break;
            case 4:
                mCbEducationFive.setChecked(true);
                break;
            default:
                break;
        }
        //是否是实习
        switch (mEmJobFilterBean.getIsFormal()) {
            case 0:
                mCbFormalOne.setChecked(true);
                break;
            case 1:
                mCbFormalTwo.setChecked(true);
                break;
            case 2:
                mCbFormalThree.setChecked(true);
                break;
            case 3:
                mCbFormalFour.setChecked(true);
                break;
            default:
                break;
        }
    }
}
