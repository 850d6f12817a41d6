/*
 * Menu page that opens the editor for each resume section. Each option forwards the "resume" extra
 * this page was started with. Every section except personal info also sends an integer
 * "resume_page_tag" taken from the constants below. Personal info opens EditBasicInfoActivity, job
 * intention and self evaluation open ResumeInfoDetailActivity, and the six remaining sections open
 * ResumeInfoListActivity. One Intent, created in onCreate, is reused for every launch, with its
 * target class and extras overwritten each time.
 */
package com.norbetro.print.yinduoduo.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.R;

/**
 * Description: 编辑简历页面
 */

public class EditResumeActivity extends BaseActivity {

    // 编辑标志
    public static final int EDU_CAREER = 0;// 教育经历
    /**
     * These and EDU_CAREER are the values sent as "resume_page_tag"; each section sends a
     * different one.
     */
    public static final int LANG_ABILITY = 1;// 语言能力
    public static final int TRAINING_CAREER = 2;// 培训经历
    public static final int SCHOOL_ROLE = 3;// 校内职务
    public static final int STUDENT_REWARD = 4;// 学生奖励
    public static final int SOCIETY_EXPRIENCE = 5;// 社会实践
    public static final int CAREER_OBJECTIVE = 6;// 求职意向
    public static final int SELF_EVALUATION = 7;// 自我评价

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Shared by all launches, so extras set by an earlier choice stay on it unless a later choice
     * overwrites them.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_resume);
        ButterKnife.bind(this);
        // Must run before any click, because onClick uses mIntent without checking for null.
        initVariables();
        initResource();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back,
             R.id.tv_personal_info,
             R.id.tv_job_intention,
             R.id.tv_edu_career,
             R.id.tv_lang_ability,
             R.id.tv_training_career,
             R.id.tv_school_role,
             R.id.tv_student_reward,
             R.id.tv_society_career,
             R.id.tv_self_evaluation})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_personal_info:
                // 编辑个人信息
                mIntent.setClass(this, EditBasicInfoActivity.class);
                // Read from this page's own launch intent on every click, so each editor receives
                // the same "resume" extra this page was given.
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                startActivity(mIntent);
                break;
            case R.id.tv_job_intention:
                //  编辑求职意向
                mIntent.putExtra("resume_page_tag", CAREER_OBJECTIVE);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoDetailActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_edu_career:
                //  编辑教育经历
                mIntent.putExtra("resume_page_tag", EDU_CAREER);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_lang_ability:
                // 编辑语言能力
                mIntent.putExtra("resume_page_tag", LANG_ABILITY);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_training_career:
                //  编辑培训经历
                mIntent.putExtra("resume_page_tag", TRAINING_CAREER);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_school_role:
                // 编辑校内职位
                mIntent.putExtra("resume_page_tag", SCHOOL_ROLE);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_student_reward:
                // 编辑学生奖励
                mIntent.putExtra("resume_page_tag", STUDENT_REWARD);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_society_career:
                // 编辑社会实践
                mIntent.putExtra("resume_page_tag", SOCIETY_EXPRIENCE);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_self_evaluation:
                // 编辑自我评价
                mIntent.putExtra("resume_page_tag", SELF_EVALUATION);
                mIntent.putExtra("resume", getIntent().getSerializableExtra("resume"));
                mIntent.setClass(this, ResumeInfoDetailActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    private void initVariables(){
        // Created once and kept for the page's lifetime.
        mIntent = new Intent();
    }

    private void initResource(){
        tvTitle.setText("编辑简历");
    }
}
