/*
 * Edits one section of a résumé (education, language, training, school post, award, practice
 * experience, career intention or self-evaluation), chosen by the resume_page_tag extra, and saves
 * it to the server. onCreate binds only the chosen section's views in initResource, then
 * initVariables fills them from the resume_info extra or, for the intention and evaluation pages,
 * from a server load request. Date pickers, choice dialogs and child screens write into the
 * fields. The save button validates them and sends an add request when no record exists, otherwise
 * an update. Replies from both the GET path (requestData) and the threaded POST path (httpPost
 * with handler) meet in handleResponse, and back-navigation compares the fields with the record
 * and asks before discarding edits.
 */
package com.norbetro.print.yinduoduo.resume;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.blankj.utilcode.util.TimeUtils;
import com.norbetro.print.bean.Resume;
import com.norbetro.print.bean.ResumeEdu;
import com.norbetro.print.bean.ResumeEvaluation;
import com.norbetro.print.bean.ResumeExp;
import com.norbetro.print.bean.ResumeIntention;
import com.norbetro.print.bean.ResumeLang;
import com.norbetro.print.bean.ResumePost;
import com.norbetro.print.bean.ResumeReward;
import com.norbetro.print.bean.ResumeTraining;
import com.norbetro.print.network.Upload;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.YDDatePicker;
import com.norbetro.print.yinduoduo.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历信息的添加、修改
 */
public class ResumeInfoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created during field initialisation on the thread that builds the activity, so handleMessage
     * runs on that thread's looper. It is handed to Upload in httpPost, and each message's data
     * must carry the requestTag and responseStr keys read below.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int requestTag = msg.getData().getInt("requestTag");
            String responseStr = msg.getData().getString("responseStr");
            try {
                // JSON errors are only logged here, so a malformed reply shows no toast and does
                // not finish the page.
                handleResponse(requestTag, responseStr);
            } catch (JSONException e) {
                Log.e("handleResponse", e.toString());
            }
        }
    };

    /**
     * Common end point for replies from requestData and from the handler. The reply must be a JSON
     * object with a boolean result field; getBoolean throws JSONException otherwise, and both
     * callers only log it.
     */
    private void handleResponse(int requestTag, String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        boolean result = jsonObject.getBoolean("result");
        switch (requestTag) {
            // Any save reply closes the page right after its toast, whether it reports success or
            // failure.
            case SAVE_DETAILS_REQUEST_TAG:
                if (result) {
                    Tools.makeToast(this, R.string.save_success);
                } else {
                    Tools.makeToast(this, R.string.save_failed);
                }
                finish();
                break;
            // The Obj string is parsed into mIntention. Once it is set, saving uses the update
            // URL, and back-navigation compares against its four values instead of against empty
            // text.
            case LOAD_CAREER_OBJECTIVE_REQUEST_TAG:
                String intentionStr = jsonObject.getString("Obj");
                mIntention = new ResumeIntention(intentionStr);
                // 初始化求职意向
                edIndustry.setText(mIntention.getIndustry());
                edWorkType.setText(mIntention.getWorkType());
                edPosition.setText(mIntention.getPosition());
                edLocation.setText(mIntention.getLocation());
                break;
            case LOAD_SELF_EVALUATION_REQUEST_TAG:
                // Only a true result creates mEvaluation. Otherwise it stays null, so the page
                // acts as a new evaluation: save goes to the add URL and back compares with empty
                // text.
                if (result) {
                    String evaluationStr = jsonObject.getString("Obj");
                    mEvaluation = new ResumeEvaluation(evaluationStr);
                    edEvaluation.setText(mEvaluation.getEvaluationDesc());
                }
                break;
        }
    }

    /**
     * 页面类型标志：0 教育经历，1 语言能力，2 培训经历，3 校内职务，
     * 4 学生奖励，5 实践/社会经验，6 求职意向，7 自我评价
     */
    private int mPageTag;
    /**
     * 当前编辑的简历
     */
    private Resume resume;
    /* 教育背景 */
    private ResumeEdu mEduCareerBean;
    /**
     * Education widgets, bound by initResource only when mPageTag is 0. On every other page they
     * stay null, which is why only saveEduInfo, reached for tag 0, reads them.
     */
    private EditText edSchool;
    private EditText edAdmission;
    private EditText edGraduation;
    private EditText edMajor;
    private EditText edDegree;
    /* 语言能力 */
    private ResumeLang mLangAbilityBean;
    /**
     * Language widgets, bound only for tag 1; null on other pages.
     */
    private EditText edLangType;
    private EditText edReadAndWrit;
    private EditText edListenAndSpeak;
    private EditText edLangCert;
    /* 培训经历 */
    private ResumeTraining mTrainingCareerBean;
    /**
     * Training widgets, bound only for tag 2; the two time fields are filled by the month picker.
     */
    private EditText edTrainingStartTime;
    private EditText edTrainingOverTime;
    private EditText edTrainingAgency;
    private EditText edCourse;
    private EditText edTrainingCert;
    /* 校内职务 */
    private ResumePost mSchoolRoleBean;
    /**
     * School-post widgets, bound only for tag 3. The description is edited in DescActivity and
     * returned through onActivityResult.
     */
    private EditText edRoleStartTime;
    private EditText edRoleOverTime;
    private EditText edRoleName;
    private EditText edRoleDesc;
    /* 学生奖励 */
    private ResumeReward mStudentRewardBean;
    /**
     * Award widgets, bound only for tag 4; only the time field opens a picker.
     */
    private EditText edRewardTime;
    private EditText edRewardCert;
    private EditText edRewardLevel;
    /* 实践/社会经验 */
    private ResumeExp mSocietyExpBean;
    /**
     * Practice-experience widgets, bound only for tag 5; null on other pages.
     */
    private EditText edExpStartTime;
    private EditText edExpOverTime;
    private EditText edExpAgency;
    /**
     * 实践经验描述
     */
    private EditText edExpDesc;
    /**
     * Set only by the intention load reply; while it is null, save adds a new intention instead of
     * updating one.
     */
    private ResumeIntention mIntention;
    /**
     * Career-intention widgets, bound only for tag 6. Industry, position and location are filled
     * from child screens, and work type from a dialog.
     */
    private EditText edIndustry;
    private EditText edWorkType;
    private EditText edPosition;
    private EditText edLocation;
    /**
     * Bound only for tag 7; its length drives the remaining-characters label.
     */
    private EditText edEvaluation;
    /**
     * Set only by a successful evaluation load reply; null selects the add URL on save.
     */
    private ResumeEvaluation mEvaluation;

    /**
     * mPageTag must be read first because both init methods switch on it. initResource must run
     * before initVariables, since the latter writes into EditTexts that exist only after the
     * chosen section is bound. A tag outside 0–7 binds nothing and loads nothing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, the education page.
        mPageTag = getIntent().getIntExtra("resume_page_tag", 0);
        setContentView(R.layout.view_resume_detail_info);
        initResource();
        initVariables();
    }

    /**
     * Left empty; the launching Intent is read through getIntent in onCreate and its helpers.
     */
    @Override
    protected void handleIntent(Intent intent) {}

    /**
     * Reads the resume extra for every page. For tags 0–5 it then copies the resume_info record
     * into the bound fields; for tags 6 and 7 it starts a load request. When resume_info is
     * absent, the fields stay empty and the bean stays null, and the save and back logic treat
     * that as adding a new record.
     */
    private void initVariables() {
        // Only the add URLs and the two load requests use resume, through its resume and user IDs.
        // Update URLs use the record's own ID.
        resume = (Resume) getIntent().getSerializableExtra("resume");
        switch (mPageTag) {
            case 0:
                // The resume_info extra must be of this tag's bean class; any other type makes the
                // cast throw ClassCastException.
                mEduCareerBean = (ResumeEdu) getIntent().getSerializableExtra("resume_info");
                if (mEduCareerBean != null) {
                    edSchool.setText(mEduCareerBean.getSchoolName());
                    edAdmission.setText(mEduCareerBean.getAdmissionDate());
                    edGraduation.setText(mEduCareerBean.getGraduationDate());
                    edMajor.setText(mEduCareerBean.getMajor());
                    edDegree.setText(mEduCareerBean.getDegree());
                }
                break;
            case 1:
                mLangAbilityBean = (ResumeLang) getIntent().getSerializableExtra("resume_info");
                if (mLangAbilityBean != null) {
                    edLangType.setText(mLangAbilityBean.getLangType());
                    edReadAndWrit.setText(mLangAbilityBean.getReadAndWrite());
                    edListenAndSpeak.setText(mLangAbilityBean.getListenAndSpeak());
                    edLangCert.setText(mLangAbilityBean.getCertificate());
                }
                break;
            case 2:
                mTrainingCareerBean = (ResumeTraining) getIntent().getSerializableExtra("resume_info");
                if (mTrainingCareerBean != null) {
                    edTrainingStartTime.setText(mTrainingCareerBean.getStartTime());
                    edTrainingOverTime.setText(mTrainingCareerBean.getOverTime());
                    edTrainingAgency.setText(mTrainingCareerBean.getTrainOrg());
                    edCourse.setText(mTrainingCareerBean.getTrainCourse());
                    edTrainingCert.setText(mTrainingCareerBean.getCertification());
                }
                break;
            case 3:
                mSchoolRoleBean = (ResumePost) getIntent().getSerializableExtra("resume_info");
                if (mSchoolRoleBean != null) {
                    edRoleStartTime.setText(mSchoolRoleBean.getStartTime());
                    edRoleOverTime.setText(mSchoolRoleBean.getOverTime());
                    edRoleName.setText(mSchoolRoleBean.getRoleName());
                    edRoleDesc.setText(mSchoolRoleBean.getRoleDesc());
                }
                break;
            case 4:
                mStudentRewardBean = (ResumeReward) getIntent().getSerializableExtra("resume_info");
                if (mStudentRewardBean != null) {
                    edRewardTime.setText(mStudentRewardBean.getTime());
                    edRewardCert.setText(mStudentRewardBean.getCertification());
                    edRewardLevel.setText(mStudentRewardBean.getRewardLevel());
                }
                break;
            case 5:
                mSocietyExpBean = (ResumeExp) getIntent().getSerializableExtra("resume_info");
                if (mSocietyExpBean != null) {
                    edExpStartTime.setText(mSocietyExpBean.getStartTime());
                    edExpOverTime.setText(mSocietyExpBean.getOverTime());
                    edExpAgency.setText(mSocietyExpBean.getOrganization());
                    edExpDesc.setText(mSocietyExpBean.getDesc());
                }
                break;
            case 6:
                // resume must be non-null here, because its ID builds the load URL. The reply
                // comes back into handleResponse under LOAD_CAREER_OBJECTIVE_REQUEST_TAG.
                String careerObjUrl = Urls.getIntention(resume.getResumeID());
                requestData(careerObjUrl, LOAD_CAREER_OBJECTIVE_REQUEST_TAG);
                break;
            case 7:
                // Same flow as the intention page; the reply is matched by
                // LOAD_SELF_EVALUATION_REQUEST_TAG.
                String evaluationUrl = Urls.getEvaluation(resume.getResumeID());
                requestData(evaluationUrl, LOAD_SELF_EVALUATION_REQUEST_TAG);
                break;
        }
    }

    /**
     * Sets the title and shows only the container for mPageTag, binding its widgets and click
     * listeners. The fields of the other sections remain null. For tags 0–5 the title text depends
     * on is_edit_mode; tags 6 and 7 each have a single title.
     */
    private void initResource() {
        View titleView = findViewById(R.id.view_title);
        TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
        ImageView btnBack = (ImageView) titleView.findViewById(R.id.btn_back);
        final TextView tvSave = (TextView) titleView.findViewById(R.id.tv_operation);

        btnBack.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // This flag changes only the title. Whether save adds or updates is decided later by
        // whether the record bean is non-null.
        boolean isEdit = getIntent().getBooleanExtra("is_edit_mode", false);
        String title;

        switch (mPageTag) {
            case 0: // 教育经历
                if (isEdit) {
                    title = "教育经历";
                } else {
                    title = "添加教育经历";
                }
                tvTitle.setText(title);
                View vEduCareer = findViewById(R.id.vEduCareer);
                vEduCareer.setVisibility(View.VISIBLE);
                edSchool = (EditText) vEduCareer.findViewById(R.id.edSchool);
                edAdmission = (EditText) vEduCareer.findViewById(R.id.edAdmission);
                edGraduation = (EditText) vEduCareer.findViewById(R.id.edGraduation);
                edMajor = (EditText) vEduCareer.findViewById(R.id.edMajor);
                edDegree = (EditText) vEduCareer.findViewById(R.id.edDegree);

                // These three fields are not typed into. Their clicks reach onClick, which opens
                // the month picker for the dates and a choice list for the degree.
                edAdmission.setOnClickListener(this);
                edGraduation.setOnClickListener(this);
                edDegree.setOnClickListener(this);
                break;
            case 1:
                if (isEdit) {
                    title = "语言能力";
                } else {
                    title = "添加语言能力";
                }
                tvTitle.setText(title);
                View vLangAbility = findViewById(R.id.vLangAbility);
                vLangAbility.setVisibility(View.VISIBLE);
                edLangType = (EditText) vLangAbility.findViewById(R.id.edLangType);
                edReadAndWrit = (EditText) vLangAbility.findViewById(R.id.edReadAndWrit);
                edListenAndSpeak = (EditText) vLangAbility.findViewById(R.id.edListenAndSpeak);
                edLangCert = (EditText) vLangAbility.findViewById(R.id.edLangCert);

                // Clicks on the type and both skill fields open choice dialogs in onClick.
                edLangType.setOnClickListener(this);
                edReadAndWrit.setOnClickListener(this);
                edListenAndSpeak.setOnClickListener(this);
                edLangCert.setOnClickListener(this);
                break;
            case 2:
                if (isEdit) {
                    title = "培训经历";
                } else {
                    title = "添加培训经历";
                }
                tvTitle.setText(title);

                View vTrainingCareer = findViewById(R.id.vTrainingCareer);
                vTrainingCareer.setVisibility(View.VISIBLE);

                edTrainingStartTime = (EditText) vTrainingCareer.findViewById(R.id.edTrainingStartTime);
                edTrainingOverTime = (EditText) vTrainingCareer.findViewById(R.id.edTrainingOverTime);
                edTrainingAgency = (EditText) vTrainingCareer.findViewById(R.id.edTrainingAgency);
                edCourse = (EditText) vTrainingCareer.findViewById(R.id.edCourse);
                edTrainingCert = (EditText) vTrainingCareer.findViewById(R.id.edTrainingCert);

                // Only the two dates are pickers; agency, course and certificate are typed.
                edTrainingStartTime.setOnClickListener(this);
                edTrainingOverTime.setOnClickListener(this);
                break;
            case 3:
                if (isEdit) {
                    title = "校内职务";
                } else {
                    title = "添加校内职务";
                }
                tvTitle.setText(title);
                View vSchoolRole = findViewById(R.id.vSchoolRole);
                vSchoolRole.setVisibility(View.VISIBLE);

                edRoleStartTime = (EditText) vSchoolRole.findViewById(R.id.edRoleStartTime);
                edRoleOverTime = (EditText) vSchoolRole.findViewById(R.id.edRoleOverTime);
                edRoleName = (EditText) vSchoolRole.findViewById(R.id.edRoleName);
                edRoleDesc = (EditText) vSchoolRole.findViewById(R.id.edRoleDesc);

                edRoleStartTime.setOnClickListener(this);
                edRoleOverTime.setOnClickListener(this);
                // The description opens DescActivity for longer text, and the edited text comes
                // back in onActivityResult under POST_DESC_REQUEST_CODE.
                edRoleDesc.setOnClickListener(this);
                break;
            case 4:
                if (isEdit) {
                    title = "学生奖励";
                } else {
                    title = "添加学生奖励";
                }
                tvTitle.setText(title);

                View vStudentReward = findViewById(R.id.vStudentReward);
                vStudentReward.setVisibility(View.VISIBLE);

                edRewardTime = (EditText) vStudentReward.findViewById(R.id.edRewardTime);
                edRewardCert = (EditText) vStudentReward.findViewById(R.id.edRewardCert);
                edRewardLevel = (EditText) vStudentReward.findViewById(R.id.edRewardLevel);

                // Only the date is a picker; certificate and level are typed.
                edRewardTime.setOnClickListener(this);
                break;
            case 5:
                if (isEdit) {
                    title = "实践/社会经验";
                } else {
                    title = "添加实践/社会经验";
                }
                tvTitle.setText(title);
                View vSocietyExp = findViewById(R.id.vSocietyExp);
                vSocietyExp.setVisibility(View.VISIBLE);

                edExpStartTime = (EditText) vSocietyExp.findViewById(R.id.edExpStartTime);
                edExpOverTime = (EditText) vSocietyExp.findViewById(R.id.edExpOverTime);
                edExpAgency = (EditText) vSocietyExp.findViewById(R.id.edExpAgency);
                edExpDesc = (EditText) vSocietyExp.findViewById(R.id.edExpDesc);

                edExpStartTime.setOnClickListener(this);
                edExpOverTime.setOnClickListener(this);
                // As on the school-post page, the description round-trips through DescActivity,
                // here under EXP_DESC_REQUEST_CODE.
                edExpDesc.setOnClickListener(this);
                break;
            case 6:
                title = "求职意向";
                tvTitle.setText(title);
                View vCareerObjective = findViewById(R.id.vCareerObjective);
                vCareerObjective.setVisibility(View.VISIBLE);
                edIndustry = (EditText) vCareerObjective.findViewById(R.id.edIndustry);
                edWorkType = (EditText) vCareerObjective.findViewById(R.id.edWorkType);
                edPosition = (EditText) vCareerObjective.findViewById(R.id.edPosition);
                edLocation = (EditText) vCareerObjective.findViewById(R.id.edLocation);

                // Industry, position and location each start a child screen for a result; work
                // type opens a three-choice dialog.
                edIndustry.setOnClickListener(this);
                edWorkType.setOnClickListener(this);
                edPosition.setOnClickListener(this);
                edLocation.setOnClickListener(this);
                break;
            case 7:
                title = "自我评价";
                tvTitle.setText(title);
                View vEvaluation = findViewById(R.id.vEvaluation);
                vEvaluation.setVisibility(View.VISIBLE);
                edEvaluation = (EditText) vEvaluation.findViewById(R.id.edEvaluation);
                final TextView tvWordNum = (TextView) vEvaluation.findViewById(R.id.tvWordNum);
                // Cap used by the counter label, which starts by showing the full 1000.
                final int full = 1000;
                String textNum = String.format(getString(R.string.text_number), String.valueOf(full));
                tvWordNum.setText(textNum);

                // Only onTextChanged does work, so the label refreshes on every edit, including
                // text set programmatically when the evaluation loads.
                edEvaluation.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Re-reads the whole text on each change. Remaining is 1000 minus the
                        // length, so 30 typed characters show 970. length counts UTF-16 chars, so
                        // each common Chinese character counts as one.
                        String text = edEvaluation.getText().toString();
                        int length = text.length();
                        String textNum = String.format(getString(R.string.text_number), String.valueOf(full - length));
                        tvWordNum.setText(textNum);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                break;
        }
    }

    /**
     * GET-style path through getRequestWithTag. The callback's tag is handed to handleResponse, so
     * each reply is dispatched by the tag it was sent with. JSON errors are printed and otherwise
     * ignored, which leaves the page open.
     */
    private void requestData(String requestUrl, final int requestTag) {
        getRequestWithTag(requestUrl, requestTag, new BasePresenterImpl.OnStringResponseWithTag() {
            @Override
            public void onResponse(String response, int tag) {
                try {
                    handleResponse(tag, response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs Upload.post on a new thread with an empty file map, so only params are sent besides the
     * URL. The activity and handler go to Upload, and handleMessage expects the requestTag and
     * responseStr keys. An IOException is only logged here, and the page stays open.
     */
    private void httpPost(final String requestUrl, final int requestTag,
                          final HashMap<String, String> params) {
        new Thread() {
            @Override
            public void run() {
                Upload upload = new Upload(ResumeInfoDetailActivity.this, handler);
                try {
                    Map<String, File> files = new HashMap<>();
                    upload.post(requestUrl, params, files, requestTag);
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("upload", e.toString());
                }
            }
        }.start();
    }

    /**
     * Opens a year–month picker set to the field's current value and writes the chosen month back
     * through showDateStr, keyed by viewId. nowTime must be empty, equal the to_now string, or
     * hold digits then 年 then digits then 月. Any other text makes substring or parseInt throw.
     */
    private void showDatePickerDialog(String title, boolean isToNowVisible, final int viewId, String nowTime) {
        Calendar calendar = Calendar.getInstance();
        // The current year is the upper end of the picker range, so future years cannot be picked;
        // the same calendar is then moved to the starting month.
        int endYear = calendar.get(Calendar.YEAR); // 年的最大值
        if (nowTime.equals("")) {
            // Calendar months are zero-based, so an empty field starts the picker at 1 October
            // 2012.
            calendar.set(2012, 9, 1);
        } else {
            // An open-ended end value starts the picker on the first day of the current month.
            if (nowTime.equals(getString(R.string.to_now))) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                int month = Calendar.getInstance().get(Calendar.MONTH);
                calendar.set(year, month, 1);
            } else {
                // Example: for 2015年09月, indexY is 4 and indexM is 7, giving yearStr 2015 and
                // monthStr 09. That parses to 9 and is lowered to 8, because Calendar counts
                // months from 0.
                int indexY = nowTime.indexOf("年");
                int indexM = nowTime.indexOf("月");
                String yearStr = nowTime.substring(0, indexY);
                String monthStr = nowTime.substring(
                        indexY + 1, indexM);
                int year = Integer.parseInt(yearStr);
                int month = Integer.parseInt(monthStr);
                month = month - 1;
                calendar.set(year, month, 1);
            }
        }

        // Years range from 1970 to endYear. The picked Date is written back in the same yyyy年MM月
        // layout that this method and compareTime parse.
        new YDDatePicker(this)
                .setType(TimePickerView.Type.YEAR_MONTH)
                .setDate(calendar)
                .setRange(1970, endYear)
                .setOnDateSelected(new YDDatePicker.OnDateSelected() {
                    @Override
                    public void select(Date date) {
                        // MM pads the month to two digits, so March 2018 becomes 2018年03月.
                        String dateStr = TimeUtils.date2String(date, new SimpleDateFormat("yyyy年MM月"));
                        showDateStr(viewId, dateStr);
                    }
                })
                .show();
    }

    /**
     * Routes a formatted month to the field whose view ID opened the picker and ignores unmatched
     * IDs. Only fields bound on the current page can match, because only they have click
     * listeners.
     */
    private void showDateStr(int viewId, String date) {
        switch (viewId) {
            case R.id.edTrainingStartTime:
                edTrainingStartTime.setText(date);
                break;
            case R.id.edTrainingOverTime:
                edTrainingOverTime.setText(date);
                break;
            case R.id.edAdmission:
                edAdmission.setText(date);
                break;
            case R.id.edGraduation:
                edGraduation.setText(date);
                break;
            case R.id.edRoleStartTime:
                edRoleStartTime.setText(date);
                break;
            case R.id.edRoleOverTime:
                edRoleOverTime.setText(date);
                break;
            case R.id.edRewardTime:
                edRewardTime.setText(date);
                break;
            case R.id.edExpStartTime:
                edExpStartTime.setText(date);
                break;
            case R.id.edExpOverTime:
                edExpOverTime.setText(date);
                break;
        }
    }

    /**
     * Returns true for Back; other keys go to the default handling. Back leaves only
     * through checkHasBeenSaved, which may ask for confirmation first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            checkHasBeenSaved();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches by view ID: first the title's back and save controls, then the per-field pickers,
     * dialogs and child screens. Save calls the page's save method with true, which validates and
     * sends. Back goes through checkHasBeenSaved, which calls the same method with false, so it
     * only compares and exits.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                checkHasBeenSaved();
                break;
            case R.id.tv_operation:
                // Only the save method for mPageTag is called, since its fields are the only ones
                // bound.
                switch (mPageTag) {
                    case 0:
                        saveEduInfo(true);
                        break;
                    case 1:
                        saveLangInfo(true);
                        break;
                    case 2:
                        saveTrainingInfo(true);
                        break;
                    case 3:
                        saveSchoolRole(true);
                        break;
                    case 4:
                        saveReward(true);
                        break;
                    case 5:
                        saveSocietyExp(true);
                        break;
                    case 6:
                        saveCareerObjective(true);
                        break;
                    case 7:
                        saveSelfEvaluation(true);
                        break;
                }
                break;
            case R.id.edAdmission:
                showDatePickerDialog("入学时间", false, v.getId(),
                        edAdmission.getText().toString());
                break;
            case R.id.edGraduation:
                showDatePickerDialog("毕业时间", true, v.getId(),
                        edGraduation.getText().toString());
                break;
            case R.id.edTrainingStartTime:
                showDatePickerDialog("开始时间", false, v.getId(),
                        edTrainingStartTime.getText().toString());
                break;
            case R.id.edTrainingOverTime:
                showDatePickerDialog("结束时间", true, v.getId(),
                        edTrainingOverTime.getText().toString());
                break;
            case R.id.edRoleStartTime:
                showDatePickerDialog("开始时间", false, v.getId(),
                        edRoleStartTime.getText().toString());
                break;
            case R.id.edRoleOverTime:
                showDatePickerDialog("结束时间", true, v.getId(),
                        edRoleOverTime.getText().toString());
                break;
            case R.id.edLangType:
                showLangDialog();
                break;
            case R.id.edDegree:
                showDegreeDialog();
                break;
            case R.id.edReadAndWrit:
            case R.id.edListenAndSpeak:
                showLevelDialog(v.getId());
                break;
            case R.id.edRewardTime:
                showDatePickerDialog("获奖时间", false, v.getId(),
                        edRewardTime.getText().toString());
                break;
            // The current text is sent to DescActivity as desc, with POST_DESC_TAG in desc_tag, so
            // that screen opens with what is already written.
            case R.id.edRoleDesc:
                String roleDesc = edRoleDesc.getText().toString();
                Intent roleIntent = new Intent(ResumeInfoDetailActivity.this, DescActivity.class);
                roleIntent.putExtra("desc_tag", POST_DESC_TAG);
                roleIntent.putExtra("desc", roleDesc);
                startActivityForResult(roleIntent, POST_DESC_REQUEST_CODE);
                break;
            // Same round trip as the post description, tagged EXP_DESC_TAG and returned under
            // EXP_DESC_REQUEST_CODE.
            case R.id.edExpDesc:
                String expDesc = edExpDesc.getText().toString();
                Intent expIntent = new Intent(ResumeInfoDetailActivity.this, DescActivity.class);
                expIntent.putExtra("desc_tag", EXP_DESC_TAG);
                expIntent.putExtra("desc", expDesc);
                startActivityForResult(expIntent, EXP_DESC_REQUEST_CODE);
                break;
            case R.id.edExpStartTime:
                showDatePickerDialog("开始时间", false, v.getId(),
                        edExpStartTime.getText().toString());
                break;
            case R.id.edExpOverTime:
                showDatePickerDialog("结束时间", true, v.getId(),
                        edExpOverTime.getText().toString());
                break;
            // No extras are sent; the chosen industry returns in the trade extra to
            // onActivityResult.
            case R.id.edIndustry:
                Intent tradeIntent = new Intent(ResumeInfoDetailActivity.this, TradeActivity.class);
                startActivityForResult(tradeIntent, TRADE_REQUEST_CODE);
                break;
            case R.id.edWorkType:
                showWorkTypeDialog();
                break;
            // The chosen position returns in the job extra under JOB_REQUEST_CODE.
            case R.id.edPosition:
                Intent jobIntent = new Intent(ResumeInfoDetailActivity.this, JobActivity.class);
                startActivityForResult(jobIntent, JOB_REQUEST_CODE);
                break;
            // The chosen city returns in the address extra under SELECT_CITY_REQUEST_CODE.
            case R.id.edLocation:
                Intent intent = new Intent(ResumeInfoDetailActivity.this, ResumeCityActivity.class);
                startActivityForResult(intent, SELECT_CITY_REQUEST_CODE);
                break;
        }
    }

    /**
     * The tapped index selects from the same array, so the field always gets one of the three
     * labels. Cancel leaves it unchanged.
     */
    private void showWorkTypeDialog() {
        final String[] workType = new String[]{"实习", "兼职", "全职"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(workType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        edWorkType.setText(workType[which]);
                    }
                })
                .setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Shared back path for the hardware back key and the title back button. Each save method in
     * compare mode finishes at once when nothing changed and otherwise opens confirmExit. A tag
     * outside 0–7 matches no case, so back then does nothing.
     */
    private void checkHasBeenSaved() {
        switch (mPageTag) {
            case 0:
                saveEduInfo(false);
                break;
            case 1:
                saveLangInfo(false);
                break;
            case 2:
                saveTrainingInfo(false);
                break;
            case 3:
                saveSchoolRole(false);
                break;
            case 4:
                saveReward(false);
                break;
            case 5:
                saveSocietyExp(false);
                break;
            case 6:
                saveCareerObjective(false);
                break;
            case 7:
                saveSelfEvaluation(false);
                break;
        }
    }

    /**
     * When isSave is true, the text must have at least 10 characters, and it is posted through
     * httpPost. The text goes both into the URL helper and into evaluationcontent in the body.
     * When isSave is false, the text is compared with the loaded evaluation, or with empty text
     * when none was loaded.
     */
    private void saveSelfEvaluation(boolean isSave) {
        String desc = edEvaluation.getText().toString();
        if (isSave) {
            // Example: 9 characters shows this toast and sends nothing; 10 characters passes.
            if (desc.length() < 10) {
                Tools.makeToast(this, "自我描述不能少于10个字");
            } else {
                String requestUrl;
                HashMap<String, String> params = new HashMap<>();

                // A loaded evaluation is updated by its own ID; otherwise a new one is added under
                // the resume ID and user ID.
                if (mEvaluation != null) {
                    requestUrl = Urls.updateEvaluation(mEvaluation.getEvaluationID(), desc);
                    params.put("evaluationcontent", desc);
                } else {
                    requestUrl = Urls.addEvaluation(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            desc);
                    params.put("evaluationcontent", desc);
                }
                httpPost(requestUrl, SAVE_DETAILS_REQUEST_TAG, params);
            }
        } else {
            // Compare mode: any difference from the loaded text, or any text at all on a new
            // evaluation, asks before leaving.
            if (mEvaluation != null) {
                if (!desc.equals(mEvaluation.getEvaluationDesc())) {
                    confirmExit();
                } else {
                    finish();
                }
            } else {
                if (!desc.equals("")) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * All four fields are required, checked in order, so only the first empty one is reported. The
     * save goes through requestData, so every value travels only in the URL built by Urls. In
     * compare mode mIntention is the baseline, and it stays null until the load reply arrives.
     */
    private void saveCareerObjective(boolean isSave) {
        String industry = edIndustry.getText().toString(); // 行业
        String workType = edWorkType.getText().toString(); // 工作性质
        String position = edPosition.getText().toString(); // 职位
        String location = edLocation.getText().toString(); // 地点

        if (isSave) {
            if (industry.equals("")) {
                Tools.makeToast(this, "请选择行业类别");
            } else if (workType.equals("")) {
                Tools.makeToast(this, "请选择工作性质");
            } else if (position.equals("")) {
                Tools.makeToast(this, "请选择职位类别");
            } else if (location.equals("")) {
                Tools.makeToast(this, "请选择工作地点");
            } else {
                String requestUrl;
                // mIntention is set only by the load reply, so saving before that reply arrives
                // takes the add branch.
                if (mIntention != null) {
                    requestUrl = Urls.updateIntention(mIntention.getIntentionID(), industry,
                            workType, position, location);
                } else {
                    requestUrl = Urls.addIntention(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            industry, workType, position, location);
                }
                requestData(requestUrl, SAVE_DETAILS_REQUEST_TAG);
            }
        } else {
            if (mIntention != null) {
                if (industry.equals(mIntention.getIndustry())
                        && workType.equals(mIntention.getWorkType())
                        && position.equals(mIntention.getPosition())
                        && location.equals(mIntention.getLocation())) { // 没有更新，不保存
                    finish();
                } else { // 更新，提示保存
                    confirmExit();
                }
            } else {
                if (!industry.equals("") || !workType.equals("")
                        || !position.equals("") || !location.equals("")) { // 新建
                                                                            // 填写了数据，提示保存
                    confirmExit();
                } else { // 新建 没有填写数据，不保存
                    finish();
                }
            }
        }

    }

    /**
     * Requires all four fields and a start month no later than the end month. The description is
     * also sent as jobdesc in the POST body. Checks stop at the first failure: an empty agency is
     * reported even when the dates are reversed.
     */
    private void saveSocietyExp(boolean isSave) {
        String startTime = edExpStartTime.getText().toString(); //开始时间
        String overTime = edExpOverTime.getText().toString(); // 结束时间
        String agency = edExpAgency.getText().toString(); // 实践机构 公司名称
        String desc = edExpDesc.getText().toString(); // 实践描述

        if (isSave) {
            // 判断数据完整性
            if (startTime.equals("")) {
                Tools.makeToast(this, "请选择开始时间");
            } else if (overTime.equals("")) {
                Tools.makeToast(this, "请选择结束时间");
            } else if (agency.equals("")) {
                Tools.makeToast(this, "请选择实践机构公司名称");
            } else if (desc.equals("")) {
                Tools.makeToast(this, "请填写描述");
            } else if (!compareTime(startTime, overTime)) {
                Tools.makeToast(this, getString(R.string.start_earlier_than_end));
            } else {
                String requestUrl;
                HashMap<String, String> params = new HashMap<>();

                if (mSocietyExpBean != null) { // 不为null 修改
                    requestUrl = Urls.updateExp(mSocietyExpBean.getExpId(),
                            startTime, overTime, agency, desc);
                    params.put("jobdesc", desc);
                } else { // 为null 添加
                    requestUrl = Urls.addExp(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            startTime, overTime, agency, desc);
                    params.put("jobdesc", desc);
                }
                httpPost(requestUrl, SAVE_DETAILS_REQUEST_TAG, params);
            }
        } else {

            // 判断数据是否更改，做结果处理
            if (mSocietyExpBean != null) {
                // String.equals returns false for a null argument, so a null value in the record
                // counts as a change and leads to confirmExit.
                if (startTime.equals(mSocietyExpBean.getStartTime())
                        && overTime.equals(mSocietyExpBean.getOverTime())
                        && agency.equals(mSocietyExpBean.getOrganization())
                        && desc.equals(mSocietyExpBean.getDesc())) {
                    finish();
                } else {
                    confirmExit();
                }
            } else {
                if (!startTime.equals("") || !overTime.equals("")
                        || !agency.equals("") || !desc.equals("")) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Only time and certificate are required; level may be empty but is still sent and compared.
     * With a single date there is no order check. Values go in the URL through requestData.
     */
    private void saveReward(boolean isSave) {
        String rewardTime = edRewardTime.getText().toString(); //奖励时间
        String cert = edRewardCert.getText().toString(); // 奖励证书
        String level = edRewardLevel.getText().toString(); // 奖励级别

        if (isSave) {
            if (rewardTime.equals("")) {
                Tools.makeToast(this, "请选择奖励时间");
            } else if (cert.equals("")) {
                Tools.makeToast(this, "请填写奖励证书");
            } else {
                String requestUrl;
                if (mStudentRewardBean != null) {
                    requestUrl = Urls.updateReward(mStudentRewardBean.getRewardId(),
                            rewardTime, cert, level);
                } else {
                    requestUrl = Urls.addReward(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            rewardTime, cert, level);
                }
                requestData(requestUrl, SAVE_DETAILS_REQUEST_TAG);
            }
        } else {
            if (mStudentRewardBean != null) {
                if (rewardTime.equals(mStudentRewardBean.getTime())
                        && cert.equals(mStudentRewardBean.getCertification())
                        && level.equals(mStudentRewardBean.getRewardLevel())) { // 没有更新，不保存
                    finish();
                } else { // 更新，提示保存
                    confirmExit();
                }
            } else {
                // For a new award, text in any one of the three fields is enough to trigger the
                // confirmation.
                if (!rewardTime.equals("") || !cert.equals("")
                        || !level.equals("")) { // 新建 填写了数据，提示保存
                    confirmExit();
                } else { // 新建 没有填写数据，不保存
                    finish();
                }
            }
        }
    }

    /**
     * Same flow as the experience page: four required fields, then start not after end, then
     * httpPost with the description repeated as postdesc. A null record bean means add under the
     * resume and user ID, otherwise update by post ID.
     */
    private void saveSchoolRole(boolean isSave) {
        String startTime = edRoleStartTime.getText().toString(); //开始时间
        String overTime = edRoleOverTime.getText().toString(); // 结束时间
        String roleName = edRoleName.getText().toString(); // 职务名称
        String roleDesc = edRoleDesc.getText().toString(); // 职务描述

        if (isSave) {
            // 判断数据完整性
            if (startTime.equals("")) {
                Tools.makeToast(this, "请选择开始时间");
            } else if (overTime.equals("")) {
                Tools.makeToast(this, "请选择结束时间");
            } else if (roleName.equals("")) {
                Tools.makeToast(this, "请填写职务名称");
            } else if (roleDesc.equals("")) {
                Tools.makeToast(this, "请填写职务描述");
            } else if (!compareTime(startTime, overTime)) {
                Tools.makeToast(this, getString(R.string.start_earlier_than_end));
            } else {
                String requestUrl;
                HashMap<String, String> params = new HashMap<>();

                if (mSchoolRoleBean != null) { // 不为null 修改
                    requestUrl = Urls.updateSchoolRole(mSchoolRoleBean.getPostId(),
                            startTime, overTime, roleName, roleDesc);
                    params.put("postdesc", roleDesc);
                } else { // 为null 添加
                    requestUrl = Urls.addSchoolRole(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            startTime, overTime, roleName, roleDesc);
                    params.put("postdesc", roleDesc);
                }
                httpPost(requestUrl, SAVE_DETAILS_REQUEST_TAG, params);
            }
        } else {
            // 判断数据是否更改，做结果处理
            if (mSchoolRoleBean != null) {
                if (startTime.equals(mSchoolRoleBean.getStartTime())
                        && overTime.equals(mSchoolRoleBean.getOverTime())
                        && roleName.equals(mSchoolRoleBean.getRoleName())
                        && roleDesc.equals(mSchoolRoleBean.getRoleDesc())) {
                    finish();
                } else {
                    confirmExit();
                }
            } else {
                if (!startTime.equals("") || !overTime.equals("")
                        || !roleName.equals("") || !roleDesc.equals("")) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * 判断开始时间是否不晚于结束时间
     * @param startTime yyyy年MM月
     * @param overTime yyyy年MM月 或 至今
     * @return true 不晚于
     */
    private boolean compareTime(String startTime, String overTime) {
        boolean isValid = true;
        // Only the exact text 至今 skips the check; any other end value must contain 年 and 月, or
        // substring or parseInt throws.
        if (!overTime.equals("至今")) { // 如果结束时间 至今，不做判断
            // Example: start 2016年03月 and end 2016年01月 have equal years and 3 > 1, so the result
            // is false. The same month on both sides is valid.
            String startYear = startTime.substring(0, startTime.indexOf("年"));
            String startMonth = startTime.substring(startTime.indexOf("年") + 1, startTime.indexOf("月"));
            String overYear = overTime.substring(0, overTime.indexOf("年"));
            String overMonth = overTime.substring(overTime.indexOf("年") + 1, overTime.indexOf("月"));

            // parseInt accepts leading zeros, so 09 reads as 9.
            int startYearValue = Integer.parseInt(startYear);
            int startMonthValue = Integer.parseInt(startMonth);
            int overYearValue = Integer.parseInt(overYear);
            int overMonthValue = Integer.parseInt(overMonth);

            if (startYearValue > overYearValue) {
                isValid = false;
            } else if (startYearValue == overYearValue
                    && startMonthValue > overMonthValue) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Start, end, agency and course are required. The certificate is optional, but it is still
     * sent, compared in back mode, and counts as entered data on a new record. Values go in the
     * URL through requestData after the date-order check.
     */
    private void saveTrainingInfo(boolean isSave) {
        String startTime = edTrainingStartTime.getText().toString(); //开始时间
        String overTime = edTrainingOverTime.getText().toString(); // 结束时间
        String agency = edTrainingAgency.getText().toString(); // 培训机构
        String course = edCourse.getText().toString(); // 培训课程
        String cert = edTrainingCert.getText().toString(); // 培训证书

        if (isSave) {
            // 判断数据完整性
            if (startTime.equals("")) {
                Tools.makeToast(this, "请选择开始时间");
            } else if (overTime.equals("")) {
                Tools.makeToast(this, "请选择结束时间");
            } else if (agency.equals("")) {
                Tools.makeToast(this, "请填写培训机构");
            } else if (course.equals("")) {
                Tools.makeToast(this, "请填写培训课程");
            } else if (!compareTime(startTime, overTime)) {
                Tools.makeToast(this, getString(R.string.start_earlier_than_end));
            } else {
                String requestUrl;
                if (mTrainingCareerBean != null) {
                    requestUrl = Urls.updateTraining(mTrainingCareerBean.getTrainingId(),
                            startTime, overTime, agency, course, cert);
                } else {
                    requestUrl = Urls.addTraining(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            startTime, overTime, agency, course, cert);
                }
                requestData(requestUrl, SAVE_DETAILS_REQUEST_TAG);
            }
        } else {
            // 判断数据是否更改，做结果处理
            if (mTrainingCareerBean != null) {
                // All five values must match the record for back to finish without asking.
                if (startTime.equals(mTrainingCareerBean.getStartTime())
                        && overTime.equals(mTrainingCareerBean.getOverTime())
                        && agency.equals(mTrainingCareerBean.getTrainOrg())
                        && course.equals(mTrainingCareerBean.getTrainCourse())
                        && cert.equals(mTrainingCareerBean.getCertification())) {
                    finish();
                } else {
                    confirmExit();
                }
            } else {
                if (!startTime.equals("") || !overTime.equals("")
                        || !agency.equals("") || !course.equals("")
                        || !cert.equals("")) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Language type and both skill levels are required; the certificate is optional. There are no
     * dates, so there is no order check, and values go in the URL through requestData.
     */
    private void saveLangInfo(boolean isSave) {
        String langType = edLangType.getText().toString(); //语言类型
        String readAndWrite = edReadAndWrit.getText().toString(); // 读写能力
        String listenAndSpeak = edListenAndSpeak.getText().toString(); // 听说能力
        String langCert = edLangCert.getText().toString(); // 语言证书

        if (isSave) {
            // 判断数据完整性
            if (langType.equals("")) {
                Tools.makeToast(this, "请选择语言类型");
            } else if (readAndWrite.equals("")) {
                Tools.makeToast(this, "请选择读写能力");
            } else if (listenAndSpeak.equals("")) {
                Tools.makeToast(this, "请选择听说能力");
            } else {
                String requestUrl;
                if (mLangAbilityBean != null) {
                    requestUrl = Urls.updateLang(mLangAbilityBean.getLangId(),
                            langType, readAndWrite, listenAndSpeak, langCert);
                } else {
                    requestUrl = Urls.addLang(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            langType, readAndWrite, listenAndSpeak, langCert);
                }
                requestData(requestUrl, SAVE_DETAILS_REQUEST_TAG);
            }
        } else {
            // 判断数据是否更改，做结果处理
            if (mLangAbilityBean != null) {
                // Compare mode finishes only when all four fields equal the record, including the
                // optional certificate.
                if (langType.equals(mLangAbilityBean.getLangType())
                        && readAndWrite.equals(mLangAbilityBean.getReadAndWrite())
                        && listenAndSpeak.equals(mLangAbilityBean.getListenAndSpeak())
                        && langCert.equals(mLangAbilityBean.getCertificate())) {
                    finish();
                } else {
                    confirmExit();
                }
            } else {
                if (!langType.equals("") || !readAndWrite.equals("")
                        || !listenAndSpeak.equals("") || !langCert.equals("")) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * All five fields are required, then the admission month must not be later than graduation,
     * checked by compareTime, which also lets an end of 至今 pass. An existing record is updated by
     * its education ID; otherwise a new one is added under the resume and user ID.
     */
    private void saveEduInfo(boolean isSave) {
        String school = edSchool.getText().toString(); //学校
        String admissionDate = edAdmission.getText().toString(); // 入学时间
        String graduationDate = edGraduation.getText().toString(); // 毕业时间
        String major = edMajor.getText().toString(); // 专业
        String degree = edDegree.getText().toString(); // 学历

        if (isSave) {
            // 判断数据完整性
            if (school.equals("")) {
                Tools.makeToast(this, "请填写学校");
            } else if (admissionDate.equals("")) {
                Tools.makeToast(this, "请选择入学时间");
            } else if (graduationDate.equals("")) {
                Tools. makeToast(this, "请选择毕业时间");
            } else if (major.equals("")) {
                Tools.makeToast(this, "请填写专业");
            } else if (degree.equals("")) {
                Tools.makeToast(this, "请选择学历");
            } else if (!compareTime(admissionDate, graduationDate)) {
                Tools.makeToast(this, getString(R.string.start_earlier_than_end));
            } else {
                String requestUrl;
                if (mEduCareerBean != null) {
                    requestUrl = Urls.updateEduCareers(mEduCareerBean.getEduId(),
                            school, admissionDate, graduationDate,
                            major, degree);
                } else {
                    requestUrl = Urls.addEduCareers(resume.getResumeID(),
                            String.valueOf(resume.getUserID()),
                            school,
                            admissionDate, graduationDate, major, degree);
                }
                requestData(requestUrl, SAVE_DETAILS_REQUEST_TAG);
            }
        } else {
            // 判断数据是否更改，做结果处理
            if (mEduCareerBean != null) {
                // Any field that differs from the record, even only the degree, leads to the
                // confirmation dialog.
                if (school.equals(mEduCareerBean.getSchoolName())
                        && admissionDate.equals(mEduCareerBean.getAdmissionDate())
                        && graduationDate.equals(mEduCareerBean.getGraduationDate())
                        && major.equals(mEduCareerBean.getMajor())
                        && degree.equals(mEduCareerBean.getDegree())) {
                    finish();
                } else {
                    confirmExit();
                }
            } else {
                if (!school.equals("") || !admissionDate.equals("")
                        || !graduationDate.equals("") || !major.equals("")
                        || !degree.equals("")) { // 新建，已输入数据，提示保存
                    confirmExit();
                } else { // 新建，未输入数据，不保存
                    finish();
                }
            }
        }
    }

    /**
     * Only the dialog's ok callback finishes the activity; any other way of closing the dialog
     * keeps the page and its unsaved edits.
     */
    private void confirmExit() {
        new YDConfirmDialog()
                .title("您有尚未保存的信息,确定退出?")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        finish();
                    }
                });
    }

    /**
     * The chosen label itself, not an index, is written to edDegree, and that text is what gets
     * saved and compared.
     */
    private void showDegreeDialog() {
        final String[] degrees = new String[]{"大专", "本科", "硕士", "博士"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(degrees, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edDegree.setText(degrees[which]);
            }
        })
        .setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Fourteen choices; the tapped label is stored as text in edLangType. Cancel keeps the
     * previous value.
     */
    private void showLangDialog() {
        final String[] langs = new String[]{
                "英语", "日语", "韩语/朝鲜语", "俄语", "阿拉伯语", "法语",
                "德语", "西班牙语", "葡萄牙语", "意大利语" ,"粤语",
                "闽南语", "上海话", "其他"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(langs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                edLangType.setText(langs[which]);
            }
        })
                .setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * One four-level list serves both skill fields. viewId is captured when the dialog opens and
     * decides which field receives the label, and an unmatched ID changes nothing.
     */
    private void showLevelDialog(final int viewId) {
        final String[] level = new String[]{
                "一般", "良好", "熟练", "精通"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(level, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (viewId) {
                    case R.id.edReadAndWrit:
                        edReadAndWrit.setText(level[which]);
                        break;
                    case R.id.edListenAndSpeak:
                        edListenAndSpeak.setText(level[which]);
                        break;
                }
            }
        })
                .setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Copies a returned string into the field tied to the request code only on RESULT_OK, so a
     * cancelled child screen leaves the field as it was. The extra key read is desc, trade, job or
     * address, depending on the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case POST_DESC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // data is read only after RESULT_OK, where the child screen is expected to
                    // return the desc extra.
                    edRoleDesc.setText(data.getStringExtra("desc"));
                }
                break;
            case EXP_DESC_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    edExpDesc.setText(data.getStringExtra("desc"));
                }
                break;
            case TRADE_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    edIndustry.setText(data.getStringExtra("trade"));
                }
                break;
            case JOB_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    edPosition.setText(data.getStringExtra("job"));
                }
                break;
            case SELECT_CITY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    edLocation.setText(data.getStringExtra("address"));
                }
                break;
        }
    }

    /**
     * Tags that route replies through handleResponse. They must differ from one another; they
     * share no mechanism with the request codes below.
     */
    private static final int SAVE_DETAILS_REQUEST_TAG = 10001;
    private static final int LOAD_CAREER_OBJECTIVE_REQUEST_TAG = 10002;
    private static final int LOAD_SELF_EVALUATION_REQUEST_TAG = 10003;

    /**
     * Codes for startActivityForResult, checked in onActivityResult; each must be distinct within
     * this activity.
     */
    private static final int POST_DESC_REQUEST_CODE = 1001;
    private static final int EXP_DESC_REQUEST_CODE = 1002;
    /**
     * Sent to DescActivity in the desc_tag extra to mark which kind of description is being
     * edited. They are public, so other classes can read them.
     */
    public static final int POST_DESC_TAG = 0;
    public static final int EXP_DESC_TAG = 1;
    /**
     * Like the other codes here, it must not repeat any value already matched in onActivityResult.
     */
    private static final int TRADE_REQUEST_CODE = 1003;
    public static final int JOB_REQUEST_CODE = 1004;
    private static final int SELECT_CITY_REQUEST_CODE = 1005;
}
