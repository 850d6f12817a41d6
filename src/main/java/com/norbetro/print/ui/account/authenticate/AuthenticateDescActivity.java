/*
 * Entry page of identity verification. It shows one of four panels for the cached user's
 * verification status and, from the not-yet panel, starts AddSchoolInfoActivity as a student or a
 * teacher. The IS_SKIP extra, copied into the static mIsSkip in onCreate, switches the page
 * between a skip flow and an in-app flow. The skip flow has a skip link that jumps to MainActivity
 * and clears the task; the in-app flow has a plain back button. The later pages of the flow read
 * the same flag to choose stats event names, and the page closes when a CLOSE_ACTIVITY event
 * follows a successful upload.
 */
package com.norbetro.print.ui.account.authenticate;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.event.YDMessageEvent;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;

public class AuthenticateDescActivity extends BaseActivity implements View.OnClickListener {

    // 用户认证状态
    public final static int STATUS_AUTHEN_NOT_YET = 0; // 未认证
    /**
     * Compared against the cached user's status in showViewByStatus. AuthenticateActivity writes 1
     * after a successful upload.
     */
    public final static int STATUS_AUTHEN_REVIEWING = 1; // 认证审核中
    public final static int STATUS_AUTHEN_SUCCESS = 2; // 已认证
    public final static int STATUS_AUTHEN_FAILED = 3;  // 认证失败

    public final static String IS_SKIP = "is_skip";
    /**
     * Static, so it holds the value from the most recently created instance of this page.
     * AddSchoolInfoActivity and AuthenticateActivity read it without receiving the extra
     * themselves.
     */
    public static boolean mIsSkip = false;

    @BindView(R.id.auth_not_yet)
    View authNotYet;    // 认证前
    @BindView(R.id.auth_doing)
    View authDoing;     // 认证中
    @BindView(R.id.auth_success)
    View authSuccess;   // 认证成功
    @BindView(R.id.auth_failed)
    View authFailed;    // 认证失败
    @BindView(R.id.btn_back)
    ImageView btnBack;  // 返回
    @BindView(R.id.tv_title)
    TextView tvTitle;   // 顶部标题
    @BindView(R.id.tv_operation)
    TextView tvSkip;    // 顶部操作

    /**
     * One Intent is reused for every navigation from this page, so a class, extras and flags set
     * by an earlier tap remain on it when a later tap starts another page.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authenticate_desc);
        ButterKnife.bind(this);

        intent = new Intent();

        tvSkip.setText("跳过");
        // A missing extra means the in-app flow. The skip link and the back button are shown in
        // opposite cases.
        mIsSkip = getIntent().getBooleanExtra(IS_SKIP, false);
        tvSkip.setVisibility(mIsSkip ? View.VISIBLE :View.GONE);
        btnBack.setVisibility(mIsSkip ? View.GONE :View.VISIBLE);

        showViewByStatus();
    }

    @Override
    protected void handleIntent(Intent intent) {
        //do nothing
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) { //keyCode==4为后退键事件
            // In the skip flow the hardware back key opens MainActivity on a fresh task. The call
            // still falls through to the default back handling below.
            if (mIsSkip) {
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                UMStatsService.functionStats(this, "auth_skip");
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(YDMessageEvent event) {
        super.onMessageEvent(event);

        switch (event.getType()) {
            case CLOSE_ACTIVITY:
                finish(); // 关闭当前页面
                break;
        }
    }

    @OnClick({R.id.btn_back, R.id.fl_student, R.id.fl_teacher, R.id.tv_operation, R.id.btnReApply})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                UMStatsService.functionStats(this, "auth_back");
                finish();
                break;

            // Student and teacher differ only in the identity code sent; AddSchoolInfoActivity and
            // AuthenticateActivity both choose their labels and card images from it.
            case R.id.fl_student:
                intent.setClass(this, AddSchoolInfoActivity.class);
                intent.putExtra(AddSchoolInfoActivity.USER_IDENTITY, AddSchoolInfoActivity.STUDENT);
                startActivity(intent);
                if (mIsSkip) {
                    UMStatsService.functionStats(this, "auth_student");
                } else {
                    UMStatsService.functionStats(this, "auth_student_in_app");
                }
                break;

            case R.id.fl_teacher:
                intent.setClass(this, AddSchoolInfoActivity.class);
                intent.putExtra(AddSchoolInfoActivity.USER_IDENTITY, AddSchoolInfoActivity.TEACHER);
                startActivity(intent);
                if (mIsSkip) {
                    UMStatsService.functionStats(this, "auth_teacher");
                } else {
                    UMStatsService.functionStats(this, "auth_teacher_in_app");
                }
                break;

            case R.id.tv_operation:
                intent.setClass(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                UMStatsService.functionStats(this, "auth_skip");
                break;

            case R.id.btnReApply:
                // This only swaps panels on screen. The stored status stays at failed until a new
                // upload sets it to reviewing.
                UMStatsService.functionStats(this, "auth_re_apply_in_app");
                authFailed.setVisibility(View.GONE);
                authNotYet.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void showViewByStatus() {
        // Each panel is visible only when the status equals its constant, so a value from 0 to 3
        // shows exactly one panel and any other value shows none. The title differs only for the
        // not-yet status.
        int status =  YDApplication.getUser_2().getAuthenStatus();

        authNotYet.setVisibility(status == STATUS_AUTHEN_NOT_YET ? View.VISIBLE : View.GONE);
        authDoing.setVisibility(status == STATUS_AUTHEN_REVIEWING ? View.VISIBLE : View.GONE);
        authSuccess.setVisibility(status == STATUS_AUTHEN_SUCCESS ? View.VISIBLE : View.GONE);
        authFailed.setVisibility(status == STATUS_AUTHEN_FAILED ? View.VISIBLE : View.GONE);
        tvTitle.setText(status == STATUS_AUTHEN_NOT_YET? "完善个人信息" : "身份认证");

    }
}
