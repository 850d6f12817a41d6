/*
 * Edits the student's education and contact details for the resume: school, major, enrollment
 * year, degree with program length, name, the wx field and six demand checkboxes. onCreate loads
 * the saved record through loadUserInfo, and showUserInfo copies it into the id fields and views.
 * School and major are picked through activity results, and year and degree through dialogs, all
 * updating the same fields. saveEducation validates the visible texts, sends ids and texts in one
 * GET request and closes on success. A skip link appears only on the first visit, tracked by a
 * flag in the app config.
 */
package com.norbetro.print.ui.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.base.CommonResponse;
import com.norbetro.print.bean.resume.StudentInfoResp;
import com.norbetro.print.ui.account.info.SelectMajorActivity;
import com.norbetro.print.ui.account.info.SelectSchoolActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.DialogEnrollment;
import com.norbetro.print.ui.common.DialogResumeDegree;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.api.ApiResume;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class ResumeEduInfoActivity extends BaseActivity {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.tv_school)
    TextView tvSchool;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.tv_enrollment)
    TextView tvEnrollment;
    @BindView(R.id.tv_degree)
    TextView tvDegree;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_wx)
    EditText etWx;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.cb_4)
    CheckBox cb4;
    @BindView(R.id.cb_5)
    CheckBox cb5;
    @BindView(R.id.cb_6)
    CheckBox cb6;

    /**
     * Id fields start at 0 and are filled from the server record or the pickers; saveEducation
     * sends them as they stand, while validation checks only the visible texts.
     */
    private int mSchoolId;
    private int mMajorId;
    private int mDegreeId;
    /**
     * Program length as delivered by the server or the degree dialog; selectDegree hands one less
     * than this back to the dialog.
     */
    private int mLengthOfDegreeId;
    /**
     * Last record loaded from the server; null until loadUserInfo succeeds.
     */
    private StudentInfoResp.DataBean mStudentInfo;

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edu_info);
        ButterKnife.bind(this);

        tvTitle.setText("简历设置");
        AppConfigBean config = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
        // The flag is set the first time it is found unset, so skip shows once for this app config
        // and is hidden on later visits.
        if (!config.isShowResumeNavigation()) {
            tvSkip.setVisibility(View.VISIBLE);
            config.setShowResumeNavigation(true);
        } else {
            tvSkip.setVisibility(View.GONE);
        }

        loadUserInfo();
    }

    @OnClick({R.id.btn_back, R.id.tv_skip, R.id.tv_school, R.id.tv_major, R.id.tv_enrollment, R.id.tv_degree, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_skip:
                finish();
                break;
            case R.id.btn_ok:
                saveEducation();
                break;
            case R.id.tv_school:
                selectSchool();
                break;
            case R.id.tv_major:
                selectMajor();
                break;
            case R.id.tv_enrollment:
                selectInSchoolYear();
                break;
            case R.id.tv_degree:
                selectDegree();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SelectSchoolActivity.SELECT_SCHOOL_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // A missing school_id extra falls back to 41 through getIntExtra; only the
                    // school id and name are kept.
                    data.getIntExtra("province_id", 39);
                    data.getIntExtra("city_id", 40);
                    mSchoolId = data.getIntExtra("school_id", 41);
                    String schoolName = data.getStringExtra("school_name");
                    tvSchool.setText(schoolName);
                }
                break;
            case SelectMajorActivity.SELECT_MAJOR_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    data.getIntExtra("xue_id", 0);
                    data.getIntExtra("class_id", 0);
                    // A missing major_id extra falls back to 364.
                    mMajorId = data.getIntExtra("major_id", 364);
                    String majorName = data.getStringExtra("major_name");
                    tvMajor.setText(majorName);
                }
                break;
        }
    }

    private void selectSchool() {
        Intent intent = new Intent(this, SelectSchoolActivity.class);
        startActivityForResult(intent, SelectSchoolActivity.SELECT_SCHOOL_REQUEST_CODE);
    }

    private void selectMajor() {
        Intent intent = new Intent(this, SelectMajorActivity.class);
        startActivityForResult(intent, SelectMajorActivity.SELECT_MAJOR_REQUEST_CODE);
    }

    private void selectInSchoolYear() {
        new DialogEnrollment(this).setOnEnrollmentYearSelectedListener(new DialogEnrollment.OnEnrollmentYearSelectListener() {
            @Override
            public void onEnrollmentSelected(String year) {
                tvEnrollment.setText(year);
            }
        }).show();
    }

    private void selectDegree() {
        // Passes one less than the stored length, e.g. a stored 4 goes in as 3 and an unset 0 as
        // -1; the callback stores the ids it receives unchanged and shows degree and length text
        // joined.
        new DialogResumeDegree(this,mDegreeId,mLengthOfDegreeId-1).setOnDegreeSelectedListener(new DialogResumeDegree.OnDegreeSelectedListener() {
            @Override
            public void onDegreeSelected(String degree, int degreeId, String lengthOfSchool, int lengthOfSchoolId) {
                tvDegree.setText(degree + lengthOfSchool);
                mDegreeId = degreeId;
                mLengthOfDegreeId = lengthOfSchoolId;
            }
        }).show();
    }

    /**
     * No progress indicator is shown here; only a network error shows a message, and an
     * unsuccessful response leaves the form as it is.
     */
    private void loadUserInfo() {
        String url = ApiResume.getStudentInfo();
        OkHttpUtils
                .get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showMsg("获取简历信息失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        StudentInfoResp resp = parseJson(response, StudentInfoResp.class);
                        // Only a successful response with data replaces mStudentInfo; otherwise
                        // the id fields keep their current values.
                        if (resp != null && resp.isResult() && resp.getData() != null) {
                            mStudentInfo = resp.getData();
                            showUserInfo();
                        }
                    }
                });
    }

    private void showUserInfo() {
        if (mStudentInfo != null) {
            // Server values overwrite any picks made before the response arrived.
            mSchoolId = mStudentInfo.getSchool_id();
            mMajorId = mStudentInfo.getMajor_id();
            mDegreeId = mStudentInfo.getEducation();
            mLengthOfDegreeId = mStudentInfo.getSchoolength();
            tvSchool.setText(mStudentInfo.getSchoolName());
            tvMajor.setText(mStudentInfo.getMajorName());
            tvEnrollment.setText(mStudentInfo.getInschoolday());

            // Degree text is built only when education indexes inside education_array and length
            // is not negative; e.g. education 1 and length 4 give array element 1, then
            // Tools.int2ZH(4), then 年制.
            if (mStudentInfo.getEducation() >= 0 &&
                    mStudentInfo.getEducation() < getResources().getStringArray(R.array.education_array).length &&
                    mStudentInfo.getSchoolength() >= 0) {
                tvDegree.setText(getResources().getStringArray(R.array.education_array)[mStudentInfo.getEducation()] + Tools.int2ZH(mStudentInfo.getSchoolength()) + "年制");
            }
            etName.setText(mStudentInfo.getName());
            etWx.setText(mStudentInfo.getWx());
            String demand = mStudentInfo.getDemand();
            if (!TextUtils.isEmpty(demand)) {
                // demand is a comma-separated list, e.g. "1,3" checks boxes 1 and 3; each item
                // goes through Integer.parseInt, so a non-numeric item throws, other numbers are
                // ignored, and boxes are only checked, never cleared.
                String[] array = demand.split(",");
                for (String item : array) {
                    switch (Integer.parseInt(item)) {
                        case 1:
                            cb1.setChecked(true);
                            break;
                        case 2:
                            cb2.setChecked(true);
                            break;
                        case 3:
                            cb3.setChecked(true);
                            break;
                        case 4:
                            cb4.setChecked(true);
                            break;
                        case 5:
                            cb5.setChecked(true);
                            break;
                        case 6:
                            cb6.setChecked(true);
                            break;
                    }
                }
            }
        }
    }

    private void saveEducation() {
        String inSchoolDay = tvEnrollment.getText().toString();
        String name = etName.getText().toString();
        String wx = etWx.getText().toString();
        // Boxes append their numbers in order 1 to 6, each but 6 with a trailing comma, e.g. boxes
        // 2 and 6 give "2,6" and boxes 1 and 3 give "1,3,"; no boxes leaves it empty.
        String checkedStr = "";
        if (cb1.isChecked()) {
            checkedStr += "1,";
        }
        if (cb2.isChecked()) {
            checkedStr += "2,";
        }
        if (cb3.isChecked()) {
            checkedStr += "3,";
        }
        if (cb4.isChecked()) {
            checkedStr += "4,";
        }
        if (cb5.isChecked()) {
            checkedStr += "5,";
        }
        if (cb6.isChecked()) {
            checkedStr += "6";
        }


        // Checks run in form order and stop at the first empty field, whose message is shown; the
        // request is sent only when all six are filled.
        if (TextUtils.isEmpty(tvSchool.getText().toString())) {
            showMsg("请填写学校信息");
        } else if (TextUtils.isEmpty(tvMajor.getText().toString())) {
            showMsg("请填写专业信息");
        } else if (TextUtils.isEmpty(tvEnrollment.getText().toString())) {
            showMsg("请填写入学年份");
        } else if (TextUtils.isEmpty(tvDegree.getText().toString())) {
            showMsg("请填写学历信息");
        } else if (TextUtils.isEmpty(etName.getText().toString())) {
            showMsg("请填写真实姓名");
        } else if (TextUtils.isEmpty(etWx.getText().toString())) {
            showMsg("请填写微信号");
        } else {
            showProgress();
            // Sends the id fields, not the displayed names, together with the texts read above.
            String url = ApiResume.saveEduInfo(mSchoolId, mMajorId, inSchoolDay, mDegreeId, name, mLengthOfDegreeId, wx, checkedStr);
            OkHttpUtils
                    .get()
                    .tag(this)
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideProgress();
                            showMsg("保存失败啦，再试一次吧");
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideProgress();
                            CommonResponse resp = parseJson(response, CommonResponse.class);
                            // On success shows the server msg or a default and closes the screen;
                            // a null parse or failed result keeps the screen open with the server
                            // msg or the retry message.
                            if (resp != null && resp.isResult()) {
                                showMsg(resp.getMsg() != null ? resp.getMsg() : "保存成功");
                                finish();
                            } else {
                                showMsg(resp != null && resp.getMsg() != null ? resp.getMsg() : "保存失败啦，再试一次吧");
                            }
                        }
                    });
        }
    }
}
