/*
 * Second step of timetable creation: the user enters a student number, a password and a picture
 * verification code, which are sent to the server. On start and on each refresh tap, refreshCode
 * requests a new code image for the education id from step one and stores the cookie that comes
 * with it. login sends the three inputs with that cookie and the education and term ids from the
 * intent. On success it opens TimeTableActivity with FLAG_ACTIVITY_CLEAR_TOP. A text watcher
 * enables the login button only while all three inputs hold text.
 */
package com.norbetro.print.ui.timetable;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.bean.timetable.ImgCodeResp;
import com.norbetro.print.bean.timetable.TimeTableResp;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.utils.api.ApiBase;
import com.norbetro.print.utils.api.ApiTimeTable;
import com.norbetro.print.yinduoduo.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 第二步验证
 */

public class CreateStep2Activity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.et_student_num)
    EditText etStudentNum;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.iv_code)
    SimpleDraweeView ivCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.ib_refresh)
    ImageButton ibRefresh;

    /**
     * Taken from the latest code image reply and sent with the login, so the login is tied to the
     * image last shown; it stays null until an image reply succeeds.
     */
    private String mCookie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_step2);
        ButterKnife.bind(this);

        etStudentNum.addTextChangedListener(new MyTextWatcher());
        etPwd.addTextChangedListener(new MyTextWatcher());
        etCode.addTextChangedListener(new MyTextWatcher());

        // Both labels come from the extras that step one's goNext puts on the intent.
        tvSubTitle.setText(getIntent().getStringExtra("school_name"));
        tvTerm.setText("当前学期"+ getIntent().getStringExtra("term_name"));
        refreshCode();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_login, R.id.ib_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.ib_refresh:
                refreshCode();
                break;
        }
    }

    /**
     * Each successful reply replaces both the image and mCookie together; a failing result leaves
     * the previous image and cookie in place.
     */
    private void refreshCode() {
        int eduId = getIntent().getIntExtra("edu_id", 0);
        getRequest(ApiTimeTable.getImgCode(eduId), this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                ImgCodeResp resp = parseJson(response, ImgCodeResp.class);
                if (resp != null && resp.isResult()) {
                    mCookie = resp.getData().getCookie();
                    // codeimg is appended to ApiBase.SERVER_URL, so it is treated as a path on
                    // that server.
                    ivCode.setImageURI(Uri.parse(ApiBase.SERVER_URL + resp.getData().getCodeimg()));
                }
            }
        });
    }

    private void login() {
        String studentNum = etStudentNum.getText().toString();
        String pwd = etPwd.getText().toString();
        String code = etCode.getText().toString();

        // Missing extras default to 0.
        int eduId = getIntent().getIntExtra("edu_id", 0);
        int termId = getIntent().getIntExtra("term_id", 0);
        String url = ApiTimeTable.login(studentNum, pwd, code, mCookie, eduId, termId);

        showProgress();
        OkHttpUtils.get()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                        showMsg("网络连接失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideProgress();

                        TimeTableResp resp = parseJson(response, TimeTableResp.class);
                        if (resp != null && resp.isResult()) {
                            Intent intent = new Intent(CreateStep2Activity.this, TimeTableActivity.class);
                            // If a TimeTableActivity already exists in the task, CLEAR_TOP closes
                            // the activities above it, both creation steps included; otherwise a
                            // new one is started on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        } else {
                            showMsg(resp != null ? resp.getMsg() : "登录信息有误");
                        }
                    }
                });
    }


    /**
     * Apart from the button it controls, this matches step one's watcher: school, edu and term
     * here hold the student number, password and code.
     */
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String school = etStudentNum.getText().toString();
            String edu = etPwd.getText().toString();
            String term = etCode.getText().toString();

            if (!TextUtils.isEmpty(school)
                    && !TextUtils.isEmpty(edu)
                    && !TextUtils.isEmpty(term)
                    ) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }
    }
}
