/*
 * Shows one section of a job resume as a list and lets the user add, edit or delete its entries.
 * The integer "resume_page_tag" from the launching intent picks the section: 0 education, 1
 * languages, 2 training, 3 school roles, 4 rewards, 5 social experience. That tag is state every
 * method dispatches on, and only the matching list/adapter pair is ever created. onCreate builds
 * and attaches that adapter, and onResume fetches the section's entries from the server on each
 * visit. A tap opens ResumeInfoDetailActivity in edit mode, the add button opens it empty, and a
 * confirmed long-press sends a delete request and reloads.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.norbetro.print.bean.JavaResponse;
import com.norbetro.print.bean.Resume;
import com.norbetro.print.bean.ResumeBase;
import com.norbetro.print.bean.ResumeEdu;
import com.norbetro.print.bean.ResumeExp;
import com.norbetro.print.bean.ResumeLang;
import com.norbetro.print.bean.ResumePost;
import com.norbetro.print.bean.ResumeReward;
import com.norbetro.print.bean.ResumeTraining;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.Urls;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResumeInfoListActivity extends BaseActivity {

    /**
     * Request tags passed to getRequestWithTag and echoed back to the callback, where
     * handleResponse switches on them to decide which list a response fills; each value must stay
     * distinct.
     */
    private static final int LOAD_EDU_DATA_REQUEST_TAG = 10001;
    private static final int LOAD_LANG_DATA_REQUEST_TAG = 10002;
    private static final int LOAD_TRAINING_DATA_REQUEST_TAG = 10003;
    private static final int LOAD_SCHOOL_ROLE_DATA_REQUEST_TAG = 10004;
    private static final int LOAD_REWARD_DATA_REQUEST_TAG = 10005;
    private static final int LOAD_SOCIETY_EXP_DATA_REQUEST_TAG = 10006;
    /**
     * Passed by deleteItem to getRequest, whose own callback parses the reply, so the delete case
     * in handleResponse is not the path that handles this request.
     */
    private static final int DELETE_ITEM_DATA_REQUEST_TAG = 10007;

    /**
     * Section index 0–5 read from the "resume_page_tag" extra (default 0); it is forwarded
     * unchanged to the detail screen so both screens agree on the section.
     */
    private int mPageTag;

    /**
     * Each list below is the backing store of the adapter declared after it and is shared with
     * that adapter, so handleResponse mutates it in place (clear, then add) and calls
     * notifyDataSetChanged instead of assigning a new list. Pairs for other sections stay null.
     */
    private List<ResumeEdu> mEduCareers;
    private BaseQuickAdapter<ResumeEdu, BaseViewHolder> mEduAdapter;

    private List<ResumeLang> mLangAbilities;
    private BaseQuickAdapter<ResumeLang, BaseViewHolder> mLangAdapter;

    private List<ResumeTraining> mTrainingCareers;
    private BaseQuickAdapter<ResumeTraining, BaseViewHolder> mTrainingAdapter;

    private List<ResumePost> mSchoolRoles;
    private BaseQuickAdapter<ResumePost, BaseViewHolder> mSchoolAdapter;

    private List<ResumeReward> mStudentRewards;
    private BaseQuickAdapter<ResumeReward, BaseViewHolder> mStudentAdapter;

    private List<ResumeExp> mSocietyExps;
    private BaseQuickAdapter<ResumeExp, BaseViewHolder> mSocietyAdapter;

    /**
     * Current user's id from UserBean, appended to every delete URL.
     */
    private String mUserId;
    /**
     * Parent resume from the "resume" extra; its getResumeID() selects which entries loadDatas
     * fetches, and the object is passed on to the detail screen.
     */
    private Resume resume;

    /**
     * List view whose parent also hosts the empty view inflated in initVariables.
     */
    @BindView(R.id.rv_resume_info_list)
    YDVerticalRecycleView rvResumeInfoList;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Top-right action view, relabelled as the add button in initResource; its click starts add
     * mode.
     */
    @BindView(R.id.tv_operation)
    TextView tvAdd;

    /**
     * The order matters: ButterKnife.bind must run before initVariables, which calls
     * rvResumeInfoList.getParent() for the empty views, and initVariables must run before
     * initResource, which attaches the adapters it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_resume_info_list);
        ButterKnife.bind(this);
        initVariables();
        initResource();
        // Sets the screen title from the section tag; a tag outside 0–5 keeps whatever title the
        // layout has.
        switch (mPageTag) {
            case 0:
                tvTitle.setText("教育经历");
                break;
            case 1:
                tvTitle.setText("语言能力");
                break;
            case 2:
                tvTitle.setText("培训经历");
                break;
            case 3:
                tvTitle.setText("校内职务");
                break;
            case 4:
                tvTitle.setText("学生奖励");
                break;
            case 5:
                tvTitle.setText("实践/社会经验");
                break;
            default:
                break;
        }
    }

    /**
     * Reads the user id and the intent extras, then creates the empty list and its
     * BaseQuickAdapter for the current section only. Each adapter's convert copies bean fields
     * into the row layout's text views. The empty-view layout is shown by the adapter while its
     * list has no items.
     */
    private void initVariables() {
        mUserId = new UserBean(this).getUserId();
        mPageTag = getIntent().getIntExtra("resume_page_tag", 0);
        resume = (Resume) getIntent().getSerializableExtra("resume");
        switch (mPageTag) {
            case 0:
                mEduCareers = new ArrayList<>();
                mEduAdapter = new BaseQuickAdapter<ResumeEdu, BaseViewHolder>(R.layout.item_edu_career, mEduCareers) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumeEdu resumeEdu) {
                        // Education rows join the two dates with "~", e.g. admission "2015-09" and
                        // graduation "2019-06" display as "2015-09~2019-06"; the training, role
                        // and experience rows use "至" instead.
                        holder.setText(R.id.tvEduTime, resumeEdu.getAdmissionDate() + "~" + resumeEdu.getGraduationDate());
                        holder.setText(R.id.tvSchool, resumeEdu.getSchoolName());
                        holder.setText(R.id.tvDegree, resumeEdu.getDegree());
                        holder.setText(R.id.tvMajor, resumeEdu.getMajor());
                    }
                };
                // Inflates the empty view into the list's parent ViewGroup, which needs the view
                // bound by ButterKnife beforehand.
                mEduAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            case 1:
                mLangAbilities = new ArrayList<>();
                mLangAdapter = new BaseQuickAdapter<ResumeLang, BaseViewHolder>(R.layout.item_lang_ability, mLangAbilities) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumeLang resumeLang) {
                        // Only the language type is shown; the reading, listening and certificate
                        // values parsed in handleResponse stay on the bean for the detail screen.
                        holder.setText(R.id.tvLang, resumeLang.getLangType());
                    }
                };
                mLangAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            case 2:
                mTrainingCareers = new ArrayList<>();
                mTrainingAdapter = new BaseQuickAdapter<ResumeTraining, BaseViewHolder>(R.layout.item_training_career, mTrainingCareers) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumeTraining resumeTraining) {
                        holder.setText(R.id.tvTrainingName, resumeTraining.getTrainCourse());
                        holder.setText(R.id.tvTrainingTime, resumeTraining.getStartTime() + "至" + resumeTraining.getOverTime());
                    }
                };
                mTrainingAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            case 3:
                mSchoolRoles = new ArrayList<>();
                mSchoolAdapter = new BaseQuickAdapter<ResumePost, BaseViewHolder>(R.layout.item_school_role, mSchoolRoles) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumePost resumePost) {
                        holder.setText(R.id.tvRoleName, resumePost.getRoleName());
                        holder.setText(R.id.tvRoleTime, resumePost.getStartTime() + "至" + resumePost.getOverTime());
                    }
                };
                mSchoolAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            case 4:
                mStudentRewards = new ArrayList<>();
                mStudentAdapter = new BaseQuickAdapter<ResumeReward, BaseViewHolder>(R.layout.item_student_reward, mStudentRewards) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumeReward resumeReward) {
                        // Reward rows show the certification name and a single time value, not a
                        // start/end range.
                        holder.setText(R.id.tvRewardName, resumeReward.getCertification());
                        holder.setText(R.id.tvRewardTime, resumeReward.getTime());
                    }
                };
                mStudentAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            case 5:
                mSocietyExps = new ArrayList<>();
                mSocietyAdapter = new BaseQuickAdapter<ResumeExp, BaseViewHolder>(R.layout.item_society_exp, mSocietyExps) {
                    @Override
                    protected void convert(BaseViewHolder holder, ResumeExp resumeExp) {
                        holder.setText(R.id.tvExpName, resumeExp.getOrganization());
                        holder.setText(R.id.tvExpTime, resumeExp.getStartTime() + "至" + resumeExp.getOverTime());
                    }
                };
                mSocietyAdapter.setEmptyView(R.layout.empty_view_resume_info_list, (ViewGroup) rvResumeInfoList.getParent());
                break;
            default:
                break;
        }
    }

    /**
     * Labels the add button, registers the row gestures and attaches the section's adapter. The
     * touch listener sits on the RecyclerView rather than the adapter, so it works for whichever
     * adapter is attached. A tap leads to editing, a long press to the delete prompt, and
     * child-view clicks do nothing. The adapter positions it reports are used directly as indexes
     * into the section list.
     */
    private void initResource() {
        tvAdd.setText("添加");

        rvResumeInfoList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                jumpToDetails(position, true);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) { }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                showAlertDialog(position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) { }
        });

        // Attaches the adapter built in initVariables; with a tag outside 0–5 no adapter is set.
        switch (mPageTag) {
            case 0:
                rvResumeInfoList.setAdapter(mEduAdapter);
                break;
            case 1:
                rvResumeInfoList.setAdapter(mLangAdapter);
                break;
            case 2:
                rvResumeInfoList.setAdapter(mTrainingAdapter);
                break;
            case 3:
                rvResumeInfoList.setAdapter(mSchoolAdapter);
                break;
            case 4:
                rvResumeInfoList.setAdapter(mStudentAdapter);
                break;
            case 5:
                rvResumeInfoList.setAdapter(mSocietyAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation before deleting; position is captured as final for the callback, and
     * only ok() triggers deleteItem, so dismissing the dialog changes nothing.
     */
    private void showAlertDialog(final int position) {
        new YDConfirmDialog()
                .title("确认删除?")
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        deleteItem(position);
                    }
        });
    }

    /**
     * Looks up the server id of the entry at position in the current section's list and builds
     * that section's delete URL with it and mUserId. The position must still be a valid index into
     * the list shown when the long press happened. On success the whole list is fetched again
     * through loadDatas rather than removing the row locally, so the view always mirrors the
     * server.
     */
    protected void deleteItem(int position) {
        String requestUrl = null;
        switch (mPageTag) {
            case 0:
                int id = mEduCareers.get(position).getEduId();
                requestUrl = Urls.deleteEduCareers(id, mUserId);
                break;
            case 1:
                int langId = mLangAbilities.get(position).getLangId();
                requestUrl = Urls.deleteLang(langId, mUserId);
                break;
            case 2:
                int trainingID = mTrainingCareers.get(position).getTrainingId();
                requestUrl = Urls.deleteTraining(trainingID, mUserId);
                break;
            case 3:
                int postId = mSchoolRoles.get(position).getPostId();
                requestUrl = Urls.deleteSchoolRole(postId, mUserId);
                break;
            case 4:
                int rewardId = mStudentRewards.get(position).getRewardId();
                requestUrl = Urls.deleteReward(rewardId, mUserId);
                break;
            case 5:
                int expId = mSocietyExps.get(position).getExpId();
                requestUrl = Urls.deleteExp(expId, mUserId);
                break;
            default:
                break;
        }

        // This callback parses the reply itself; a null parse result counts as a failed delete,
        // the same as result false, and leaves the list untouched.
        getRequest(requestUrl, DELETE_ITEM_DATA_REQUEST_TAG, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                JavaResponse resp = parseJson(response, JavaResponse.class);
                if (resp == null || !resp.getResult()) {
                    Tools.makeToast(ResumeInfoListActivity.this, R.string.delete_failed);
                    return;
                }
                Tools.makeToast(ResumeInfoListActivity.this, R.string.delete_success);
                loadDatas();
            }
        });
    }

    /**
     * Starts the detail screen for the current section. In edit mode the entry at position is sent
     * as "resume_info". In add mode (called with position -1) nothing is indexed and "resume_info"
     * is null. The "is_edit_mode" flag tells the detail screen which of the two it is.
     */
    private void jumpToDetails(int position, boolean isEdit) {
        Intent intent = new Intent();
        intent.setClass(ResumeInfoListActivity.this, ResumeInfoDetailActivity.class);
        // Mirrors mPageTag for 0–5; any other tag falls back to 0.
        int pageTag = 0;
        ResumeBase resumeInfo = null;
        switch (mPageTag) {
            case 0:
                if (isEdit) {
                    resumeInfo = mEduCareers.get(position);
                }
                pageTag = 0;
                break;
            case 1:
                if (isEdit) {
                    resumeInfo = mLangAbilities.get(position);
                }
                pageTag = 1;
                break;
            case 2:
                if (isEdit) {
                    resumeInfo = mTrainingCareers.get(position);
                }
                pageTag = 2;
                break;
            case 3:
                if (isEdit) {
                    resumeInfo = mSchoolRoles.get(position);
                }
                pageTag = 3;
                break;
            case 4:
                if (isEdit) {
                    resumeInfo = mStudentRewards.get(position);
                }
                pageTag = 4;
                break;
            case 5:
                if (isEdit) {
                    resumeInfo = mSocietyExps.get(position);
                }
                pageTag = 5;
                break;
            default:
                break;
        }
        intent.putExtra("resume_page_tag", pageTag);
        intent.putExtra("resume_info", resumeInfo);
        // The parent resume goes along so the detail screen can attach new or edited entries to
        // it.
        intent.putExtra("resume", resume);
        intent.putExtra("is_edit_mode", isEdit);
        startActivity(intent);
    }

    /**
     * Reloading here rather than in onCreate covers both the first display and every return from
     * the detail screen after an add or edit, so changes made there appear without a result
     * callback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDatas();
    }

    /**
     * Builds the fetch URL from the resume id and pairs it with the section's request tag. The tag
     * comes back in the callback and routes the reply in handleResponse. A JSONException is
     * printed and swallowed, so malformed replies leave the screen as it was or partly filled.
     */
    private void loadDatas() {
        String requestUrl = null;
        int requestTag = 0;
        switch (mPageTag) {
            case 0:
                requestUrl = Urls.getEduCareers(resume.getResumeID());
                requestTag = LOAD_EDU_DATA_REQUEST_TAG;
                break;
            case 1:
                requestUrl = Urls.getLangAbility(resume.getResumeID());
                requestTag = LOAD_LANG_DATA_REQUEST_TAG;
                break;
            case 2:
                requestUrl = Urls.getTraining(resume.getResumeID());
                requestTag = LOAD_TRAINING_DATA_REQUEST_TAG;
                break;
            case 3:
                requestUrl = Urls.getSchoolRole(resume.getResumeID());
                requestTag = LOAD_SCHOOL_ROLE_DATA_REQUEST_TAG;
                break;
            case 4:
                requestUrl = Urls.getReward(resume.getResumeID());
                requestTag = LOAD_REWARD_DATA_REQUEST_TAG;
                break;
            case 5:
                requestUrl = Urls.getExp(resume.getResumeID());
                requestTag = LOAD_SOCIETY_EXP_DATA_REQUEST_TAG;
                break;
            default:
                break;
        }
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
     * Parses the reply and refills the list named by requestTag. A missing "result" key throws
     * before any list is touched, so the old entries stay shown. Each load case clears its list
     * first, so result false or an empty array leaves it empty and shows the empty view. The
     * finally blocks refresh the adapter even when a row fails to parse, keeping rows added before
     * the failure visible.
     */
    private void handleResponse(int requestTag, String responseStr) throws JSONException {
        JSONObject jsonObject = new JSONObject(responseStr);
        boolean result = jsonObject.getBoolean("result");
        switch (requestTag) {
            case LOAD_EDU_DATA_REQUEST_TAG:
                mEduCareers.clear();
                try {
                    if (result) {
                        // When result is true the "list" array must be present; getJSONArray
                        // throws otherwise and the cleared list is shown empty.
                        JSONArray array = jsonObject.getJSONArray("list");
                        // An empty array still counts as success but also pops the no-data toast,
                        // in addition to the empty view.
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject eduObject = array.getJSONObject(i);
                                // Education entries are built field by field; the JSON names
                                // differ from the bean's: intendedTime becomes the admission date
                                // and eduLevel the degree. Any missing key throws and ends the
                                // loop at that row.
                                int eduInfoID = eduObject.getInt("eduInfoID");
                                int resumeID = eduObject.getInt("resumeID");
                                int userID = eduObject.getInt("userID");
                                String schoolName = eduObject.getString("schoolName");
                                String intendedTime = eduObject.getString("intendedTime");
                                String graduationTime = eduObject.getString("graduationTime");
                                String majorName = eduObject.getString("majorName");
                                String eduLevel = eduObject.getString("eduLevel");
                                ResumeEdu resumeEdu = new ResumeEdu();
                                resumeEdu.setEduId(eduInfoID);
                                resumeEdu.setResumeID(resumeID);
                                resumeEdu.setUserID(userID);
                                resumeEdu.setSchoolName(schoolName);
                                resumeEdu.setAdmissionDate(intendedTime);
                                resumeEdu.setGraduationDate(graduationTime);
                                resumeEdu.setMajor(majorName);
                                resumeEdu.setDegree(eduLevel);
                                mEduCareers.add(resumeEdu);
                            }
                        }
                    }
                } finally {
                    mEduAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_LANG_DATA_REQUEST_TAG:
                mLangAbilities.clear();
                try {
                    if (result) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject eduObject = array.getJSONObject(i);
                                // Language fields map readLev to read-and-write and listeningLev
                                // to listen-and-speak; the local is named eduObject, but it holds
                                // a language entry.
                                int langID = eduObject.getInt("langID");
                                int resumeID = eduObject.getInt("resumeID");
                                int userID = eduObject.getInt("userID");
                                String langType = eduObject.getString("langType");
                                String readLev = eduObject.getString("readLev");
                                String listeningLev = eduObject.getString("listeningLev");
                                String certificate = eduObject.getString("certificate");
                                ResumeLang lang = new ResumeLang();
                                lang.setLangId(langID);
                                lang.setResumeID(resumeID);
                                lang.setUserID(userID);
                                lang.setLangType(langType);
                                lang.setReadAndWrite(readLev);
                                lang.setListenAndSpeak(listeningLev);
                                lang.setCertificate(certificate);
                                mLangAbilities.add(lang);
                            }
                        }
                    }
                } finally {
                    mLangAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_TRAINING_DATA_REQUEST_TAG:
                mTrainingCareers.clear();
                try {
                    if (result) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject eduObject = array.getJSONObject(i);
                                // Training fields map doneTime to the end time and trainer to the
                                // training organisation.
                                int trainingID = eduObject.getInt("trainingID");
                                int resumeID = eduObject.getInt("resumeID");
                                int userID = eduObject.getInt("userID");
                                String startTime = eduObject.getString("startTime");
                                String doneTime = eduObject.getString("doneTime");
                                String trainer = eduObject.getString("trainer");
                                String trainingCourse = eduObject.getString("trainingCourse");
                                String trainingCer = eduObject.getString("trainingCer");
                                ResumeTraining training = new ResumeTraining();
                                training.setTrainingId(trainingID);
                                training.setResumeID(resumeID);
                                training.setUserID(userID);
                                training.setStartTime(startTime);
                                training.setOverTime(doneTime);
                                training.setTrainOrg(trainer);
                                training.setTrainCourse(trainingCourse);
                                training.setCertification(trainingCer);
                                mTrainingCareers.add(training);
                            }
                        }
                    }
                } finally {
                    mTrainingAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_SCHOOL_ROLE_DATA_REQUEST_TAG:
                mSchoolRoles.clear();
                try {
                    if (result) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                // School role, reward and experience elements are read as strings
                                // and handed to the bean constructors, which do the field parsing
                                // there rather than here.
                                String postStr = array.getString(i);
                                ResumePost post = new ResumePost(postStr);
                                mSchoolRoles.add(post);
                            }
                        }
                    }
                } finally {
                    mSchoolAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_REWARD_DATA_REQUEST_TAG:
                mStudentRewards.clear();
                try {
                    if (result) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                String rewardStr = array.getString(i);
                                ResumeReward reward = new ResumeReward(rewardStr);
                                mStudentRewards.add(reward);
                            }
                        }
                    }
                } finally {
                    mStudentAdapter.notifyDataSetChanged();
                }
                break;
            case LOAD_SOCIETY_EXP_DATA_REQUEST_TAG:
                mSocietyExps.clear();
                try {
                    if (result) {
                        JSONArray array = jsonObject.getJSONArray("list");
                        if (array.length() == 0) {
                            Tools.makeToast(ResumeInfoListActivity.this, R.string.no_data);
                        } else {
                            for (int i = 0; i < array.length(); i++) {
                                String expStr = array.getString(i);
                                ResumeExp resumeExp = new ResumeExp(expStr);
                                mSocietyExps.add(resumeExp);
                            }
                        }
                    }
                } finally {
                    mSocietyAdapter.notifyDataSetChanged();
                }
                break;
            // Only reached if a tagged response carries the delete tag; it mirrors deleteItem's
            // own callback by toasting and reloading on success.
            case DELETE_ITEM_DATA_REQUEST_TAG:
                if (result) {
                    Tools.makeToast(ResumeInfoListActivity.this, R.string.delete_success);
                    loadDatas();
                } else {
                    Tools.makeToast(ResumeInfoListActivity.this, R.string.delete_failed);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the screen; the add action opens the detail screen in add mode, passing -1
     * because no list entry is involved.
     */
    @OnClick({R.id.tv_operation, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_operation:
                jumpToDetails(-1, false);
                break;
            default:
                break;
        }
    }

    /**
     * Empty override of the BaseActivity hook; this screen reads its intent extras once in
     * initVariables instead.
     */
    @Override
    protected void handleIntent(Intent intent) {

    }
}
