/*
 * Runs the screen where the user types a six-character SMS code into six one-character boxes. The
 * code is checked through a presenter, and then the flow continues based on how the screen was
 * opened: registration, password reset, or binding the phone to a WX or QQ login. onCreate reads
 * the phone, password, bind URL, origin and elapsed time from the Intent, then either asks for a
 * new SMS or resumes the resend countdown. The text watchers move focus forward, and once all six
 * boxes hold text they send the joined code for checking. The SmsCodeView callbacks then drive
 * registration, password change, binding, login and navigation, while the static AppConfig fields
 * PHONE_NUMBER, TIME and TIME_LEFT carry the last phone and countdown state between openings of
 * this screen.
 */
package com.norbetro.print.ui.account.regist;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.norbetro.print.bean.AppConfigBean;
import com.norbetro.print.bean.DotNetResponse;
import com.norbetro.print.bean.UserBean;
import com.norbetro.print.bean.bind.QQBindStateResp;
import com.norbetro.print.bean.login.LoginResp;
import com.norbetro.print.bean.login.WXBindResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.presenter.impl.BasePresenterImpl;
import com.norbetro.print.presenter.impl.SmsCodePresenterImpl;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.SoftInputUtil;
import com.norbetro.print.utils.Tools;
import com.norbetro.print.utils.UrlsDotNet;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class SmsCodeActivity extends BaseActivity implements SmsCodeView {

    /**
     * Intent extra keys the caller fills in; PHONE, TIME, COME_FROM, PWD and BIND_URL are read in
     * onCreate, and a missing PHONE leaves mPhoneNum null before it is dereferenced.
     */
    public static final String SMS_CODE = "sms_code";
    public static final String PHONE = "phone";
    public static final String TIME = "time";
    public static final String COME_FROM = "come_from";
    public static final String PWD = "pwd";
    public static final String BIND_URL = "wx_bind_url";

    /**
     * Values for the COME_FROM extra, which checkSmsCodeSuccess switches on to pick the step after
     * a good code; if the extra is absent, onCreate falls back to FROM_FORGET_PWD.
     */
    public static final int FROM_REGISTER = 0;
    public static final int FROM_FORGET_PWD = 1;
    public static final int FROM_WX_BIND = 2;
    public static final int FROM_QQ_BIND = 3;


    /**
     * Built in onCreate with this activity as its view; it sends and checks codes, registers and
     * changes passwords, and reports back through the SmsCodeView methods below.
     */
    SmsCodePresenterImpl smsCodePresenter;

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_input_area)
    LinearLayout llInputArea;
    /**
     * Each box holds one character, and the boxes are always joined in the order 1 to 6 to form
     * the code sent to the server.
     */
    @BindView(R.id.et_code_1)
    EditText etCode1;
    @BindView(R.id.et_code_2)
    EditText etCode2;
    @BindView(R.id.et_code_3)
    EditText etCode3;
    @BindView(R.id.et_code_4)
    EditText etCode4;
    @BindView(R.id.et_code_5)
    EditText etCode5;
    @BindView(R.id.et_code_6)
    EditText etCode6;
    @BindView(R.id.tv_not_receive_sms)
    TextView tvNotReceiveSms;
    @BindView(R.id.btn_resend)
    Button btnResend;

    /**
     * Replaced in onCreate by the TIME extra, which defaults to 0; a value of 0 or less takes the
     * branch that requests a fresh code.
     */
    private long time = -1;
    private int mComeFrom;
    private String mPhoneNum;
    /**
     * Set by checkCode on every text change to the joined box contents, so it can be partial;
     * register and changePwd read it after the server accepts the full code.
     */
    private String mSmsCode;
    private String mPwd;
    /**
     * Prefix for the WX and QQ bind requests; the code is appended with no separator, so the
     * caller's URL must already end where the code belongs.
     */
    private String mBindUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);

        ButterKnife.bind(this);
        smsCodePresenter = new SmsCodePresenterImpl(this);
        // Focus goes to the first box and the soft keyboard opens at once, so typing can start
        // without a tap.
        tvTitle.setText("手机号码验证");
        time = getIntent().getLongExtra(TIME, 0);
        etCode1.requestFocus();
        SoftInputUtil.showSoftInput(SmsCodeActivity.this);
        // Each watcher is told which box it belongs to; the key listener needs no such field
        // because it reads the box from the View passed to onKey.
        etCode1.addTextChangedListener(new CodeTextWatcher(etCode1));
        etCode2.addTextChangedListener(new CodeTextWatcher(etCode2));
        etCode3.addTextChangedListener(new CodeTextWatcher(etCode3));
        etCode4.addTextChangedListener(new CodeTextWatcher(etCode4));
        etCode5.addTextChangedListener(new CodeTextWatcher(etCode5));
        etCode6.addTextChangedListener(new CodeTextWatcher(etCode6));
        etCode1.setOnKeyListener(new CodeKeyListener());
        etCode2.setOnKeyListener(new CodeKeyListener());
        etCode3.setOnKeyListener(new CodeKeyListener());
        etCode4.setOnKeyListener(new CodeKeyListener());
        etCode5.setOnKeyListener(new CodeKeyListener());
        etCode6.setOnKeyListener(new CodeKeyListener());
        mComeFrom = getIntent().getIntExtra(COME_FROM, FROM_FORGET_PWD);
        mPhoneNum = getIntent().getStringExtra(PHONE);
        mPwd = getIntent().getStringExtra(PWD);
        mBindUrl = getIntent().getStringExtra(BIND_URL);
        System.out.println("time = " + time);
        // A different phone from the one recorded in onDestroy always gets a new code. For the
        // same phone, a time outside 1..60000 or above TIME_LEFT also sends one. Otherwise the
        // countdown resumes: with time = 20000 and TIME_LEFT = 45000, a 25000 ms timer starts and
        // no SMS is sent.
        if (!mPhoneNum.equals(AppConfig.PHONE_NUMBER)) {
            smsCodePresenter.sendSmsCode(mPhoneNum);
        } else {
            if (time <= 0 || time > 60000) {
                smsCodePresenter.sendSmsCode(mPhoneNum);
            } else {
                if (time > AppConfig.TIME_LEFT) {
                    smsCodePresenter.sendSmsCode(mPhoneNum);
                } else {
                    mCountDown = new CodeCountDownTimer(AppConfig.TIME_LEFT - time);
                    mCountDown.start();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records when and for which phone the screen closed; onCreate compares the next phone
        // against PHONE_NUMBER to decide whether the running countdown still applies.
        AppConfig.TIME = System.currentTimeMillis();
        AppConfig.PHONE_NUMBER = mPhoneNum;
        // Cancelling stops onTick from writing TIME_LEFT and touching the button after the
        // activity is gone.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * Help and resend both check the AppConfig.NETISAVAILABLE flag first and only show the
     * no-network message when it is false.
     */
    @OnClick({R.id.btn_back, R.id.tv_not_receive_sms, R.id.btn_resend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_not_receive_sms:
                if (AppConfig.NETISAVAILABLE) {
                    Intent intent1 = new Intent(SmsCodeActivity.this, WebviewActivity.class);
                    intent1.putExtra("title", "帮助");
                    intent1.putExtra("mUrl", ApiCommon.getHelpInSms());
                    startActivity(intent1);
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.btn_resend:
                if (AppConfig.NETISAVAILABLE) {
                    UMStatsService.functionStats(SmsCodeActivity.this, "login_regist_resendsms");
                    // The boxes are cleared 1200 ms later, not right away, as clearErrorCode posts
                    // the work with a delay.
                    clearErrorCode();
                    smsCodePresenter.sendSmsCode(mPhoneNum);
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;

        }
    }

    /**
     * 修改密码
     */
    private void resetPwd() {
        String code1 = etCode1.getText().toString().replace(" ", "");
        String code2 = etCode2.getText().toString().replace(" ", "");
        String code3 = etCode3.getText().toString().replace(" ", "");
        String code4 = etCode4.getText().toString().replace(" ", "");
        String code5 = etCode5.getText().toString().replace(" ", "");
        String code6 = etCode6.getText().toString().replace(" ", "");

        String code = code1 + code2 + code3 + code4 + code5 + code6;

        String url = UrlsDotNet.getResetPwdUrl(mPhoneNum, mPwd, code);
        getRequest(url, this, new BasePresenterImpl.OnStringResponse() {
            @Override
            public void onResponse(String response) {
                DotNetResponse resp = parseJson(response, DotNetResponse.class);
                if (resp != null && resp.getRet() == 1) {
                    showMsg("修改成功");
                    //修改成功后直接登录
                    login(mPhoneNum, mPwd);
                } else {
                    if (resp != null)
                        showMsg(resp.getData().toString());
                }
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String phone, final String pwd) {
        // Signs in with the phone and password after a password change. Success only counts when
        // ret is 1 and the user status is 1; any other status shows the frozen-account toast and
        // leaves the user on this screen.
        String url = UrlsDotNet.getLoginUrl(phone, pwd);
        OkHttpUtils.get()
                .tag(this)// 标记
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showMsg("手机号或密码错误");
            }

            @Override
            public void onResponse(String response, int id) {
                LoginResp loginResp = parseJson(response, LoginResp.class);
                if (loginResp != null && loginResp.getRet() == 1) {
                    if (loginResp.getData().getUserStatus() == 1) {
                        saveUserInfo(loginResp, phone);
                        AppConfigBean config = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
                        config.setFirstUpdate(false);
                        Intent intent = new Intent(SmsCodeActivity.this, MainActivity.class);
                        // NEW_TASK together with CLEAR_TASK makes MainActivity the only activity
                        // in a fresh task, so back does not return to the login flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        //账号被冻结
                        Tools.makeToast(YDApplication.getInstance().getApplicationContext(), "账号已冻结，请更换绑定号码");
                    }
                } else {
                    // A failed login body is parsed again as the generic response; ret 100010 gets
                    // the same wrong-phone-or-password text that onError shows.
                    DotNetResponse dotNetResp = parseJson(response, DotNetResponse.class);
                    if (dotNetResp == null) {
                        showMsg(getString(R.string.server_error));
                    } else if (dotNetResp.getRet() == 100010) {
                        showMsg("手机号或密码错误");
                    } else {
                        Tools.makeToast(YDApplication.getInstance().getApplicationContext(), dotNetResp.getData().toString());
                    }
                }
            }
        });

    }

    /**
     * Copies the login result into the shared user object from YDApplication.getUser_2(); the
     * phone passed in becomes the user name, because the response body is not used for it.
     */
    private void saveUserInfo(LoginResp loginResp, String phone) {
        LoginResp.DataBean data = loginResp.getData();
        UserBean user = YDApplication.getUser_2();
        user.setUserId(String.valueOf(data.getUserId()));
        user.setUserStatus(data.getUserStatus());
        user.setUserAccess(data.getUserAccess());
        user.setUserMID(String.valueOf(data.getMajorId()));
        user.setUserType(data.getUserType());
        user.setToken(data.getToken());
        user.setUserAccessToken(data.getUserAccessToken());
        user.setJsToken(data.getJsToken());
        user.setUserName(phone);
        user.setUserNick(data.getUserNick());
        user.setUserAvatar(data.getUserHeaderImg());
        user.setAuthenStatus(data.getAuthenStatus());
        user.setUserBirth(data.getBirthday());
    }

    /**
     * 微信绑定手机号
     */
    private void wxBindPhone() {
        // The progress indicator shown here is hidden in both onError and onResponse, so it never
        // stays up after the request ends.
        showProgress();
        String code1 = etCode1.getText().toString().replace(" ", "");
        String code2 = etCode2.getText().toString().replace(" ", "");
        String code3 = etCode3.getText().toString().replace(" ", "");
        String code4 = etCode4.getText().toString().replace(" ", "");
        String code5 = etCode5.getText().toString().replace(" ", "");
        String code6 = etCode6.getText().toString().replace(" ", "");

        String code = code1 + code2 + code3 + code4 + code5 + code6;
        // Example: with a bind URL ending in "code=" and boxes 1,2,3,4,5,6, the request goes to
        // that URL followed by "123456".
        String url = mBindUrl + code;
        OkHttpUtils.get().tag(this)
                .url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                WXBindResp resp = parseJson(response, WXBindResp.class);
                if (resp != null) {
                    if (resp.isResult()) {
                        saveUserInfo(resp);
                        // A new account created by the bind (isnewregister == 1) goes to the
                        // authentication screen; an existing one goes straight to MainActivity.
                        if (resp.getData().getIsnewregister() == 1) {
                            goAuth();
                        } else {
                            goToMain();
                        }
                    } else {
                        showMsg(resp.getMsg());
                    }
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * qq绑定手机号
     */
    private void qqBindPhone() {
        showProgress();
        String code1 = etCode1.getText().toString().replace(" ", "");
        String code2 = etCode2.getText().toString().replace(" ", "");
        String code3 = etCode3.getText().toString().replace(" ", "");
        String code4 = etCode4.getText().toString().replace(" ", "");
        String code5 = etCode5.getText().toString().replace(" ", "");
        String code6 = etCode6.getText().toString().replace(" ", "");

        String code = code1 + code2 + code3 + code4 + code5 + code6;
        // Same request shape as the WX bind: it uses the same BIND_URL extra and appends the
        // joined code to it.
        String url = mBindUrl + code;
        OkHttpUtils.get().tag(this).url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideProgress();
                showMsg(getString(R.string.server_error));
            }

            @Override
            public void onResponse(String response, int id) {
                hideProgress();
                QQBindStateResp resp = parseJson(response, QQBindStateResp.class);
                if (resp != null) {
                    if (resp.isResult()) {
                        saveUserInfo(resp);
                        // Same routing as the WX bind: new registrations go to authentication,
                        // existing accounts go to the main screen.
                        if (resp.getData().getIsnewregister() == 1) {
                            goAuth();
                        } else {
                            goToMain();
                        }
                    } else {
                        showMsg(resp.getMsg());
                    }
                } else {
                    showMsg(getString(R.string.server_error));
                }
            }
        });

    }

    /**
     * Fills the shared user object from the WX bind result with mPhoneNum as the user name, then
     * writes setFirstUpdate(false) to the stored config and calls AccountPresenter.bind2JPush.
     */
    private void saveUserInfo(WXBindResp resp) {
        WXBindResp.DataBean data = resp.getData();
        UserBean user = YDApplication.getUser_2();
        user.setUserId(String.valueOf(data.getUserId()));
        user.setUserStatus(data.getUserStatus());
        user.setUserAccess(data.getUserAccess());
        user.setUserName(mPhoneNum);
        user.setUserMID(String.valueOf(data.getMajorId()));
        user.setUserType(data.getUserType());
        user.setToken(data.getToken());
        user.setUserAccessToken(data.getUserAccessToken());
        user.setJsToken(data.getJsToken());
        //存到本地
        AppConfigBean config = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
        config.setFirstUpdate(false);
        AccountPresenter.bind2JPush();
    }

    /**
     * QQ counterpart of the bind save; it copies the same fields except the JS token, then makes
     * the same config write and bind2JPush call.
     */
    private void saveUserInfo(QQBindStateResp resp) {
        QQBindStateResp.DataBean data = resp.getData();
        UserBean user = YDApplication.getUser_2();
        user.setUserId(String.valueOf(data.getUserId()));
        user.setUserStatus(data.getUserStatus());
        user.setUserAccess(data.getUserAccess());
        user.setUserName(mPhoneNum);
        user.setUserMID(String.valueOf(data.getMajorId()));
        user.setUserType(data.getUserType());
        user.setToken(data.getToken());
        user.setUserAccessToken(data.getUserAccessToken());
        //存到本地
        AppConfigBean config = new AppConfigBean(YDApplication.getInstance().getApplicationContext());
        config.setFirstUpdate(false);
        AccountPresenter.bind2JPush();
    }

    /**
     * The combined flags clear the existing task before MainActivity starts, so this screen is
     * removed without a finish() call.
     */
    private void goToMain() {
        Intent intent = new Intent(SmsCodeActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void goAuth() {
        // Passes is_skip = true, as registerSuccess also does.
        Intent intent = new Intent(this, AuthenticateDescActivity.class);
        intent.putExtra("is_skip", true);
        startActivity(intent);
    }

    /**
     * Moves the input row 30 px right over 50 ms and repeats it 3 times in reverse mode, giving 4
     * runs (200 ms) that end back at the start. The boxes are emptied only after the 1200 ms delay
     * in clearErrorCode.
     */
    private void shakeInput() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 30, 0, 0);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setDuration(50);
        llInputArea.startAnimation(translateAnimation);
        //清空输入框
        clearErrorCode();
    }

    private void clearErrorCode() {
        // Posted on the input row, so it runs on the UI thread. Each setText("") fires that box's
        // watcher, whose checkCode sees empty boxes and sends nothing; focus then returns to the
        // first box.
        llInputArea.postDelayed(new Runnable() {
            @Override
            public void run() {
                etCode1.setText("");
                etCode2.setText("");
                etCode3.setText("");
                etCode4.setText("");
                etCode5.setText("");
                etCode6.setText("");
                etCode1.requestFocus();
            }
        }, 1200);
    }

    @Override
    public void sendSmsCodeSuccess() {
        //执行倒计时
        mCountDown = new CodeCountDownTimer(60000);
        mCountDown.start();
    }

    @Override
    public void sendSmsCodeFailed() {
        // Stops any running countdown and re-enables resend at once, so the user can retry without
        // waiting.
        if (mCountDown != null) {
            mCountDown.cancel();
        }
        btnResend.setText("重新发送");
        btnResend.setEnabled(true);
    }

    @Override
    public void checkSmsCodeSuccess() {
        //下一步
        switch (mComeFrom) {
            case FROM_REGISTER:
                smsCodePresenter.register(mPhoneNum, mPwd, mSmsCode);
                break;
            case FROM_FORGET_PWD:
                //重置密码后返回登陆并自动登录
                smsCodePresenter.changePwd(mPhoneNum, mPwd, mSmsCode);
                break;
            case FROM_WX_BIND:
                wxBindPhone();
                break;
            case FROM_QQ_BIND:
                qqBindPhone();
                break;
        }


    }

    @Override
    public void checkSmsCodeFailed() {
        shakeInput();
    }

    @Override
    public void registerSuccess() {
        // Sends the new user to the authentication screen with is_skip = true; this screen is not
        // finished here.
        showMsg(getString(R.string.regist_success));
        Intent intent = new Intent(this, AuthenticateDescActivity.class);
        intent.putExtra("is_skip", true);
        startActivity(intent);
    }

    @Override
    public void registerFailed() {
        shakeInput();
    }

    @Override
    public void changePwdSuccess() {
        // After a successful password change, the user is signed in with the same phone and new
        // password, which ends on MainActivity when the login succeeds.
        login(mPhoneNum, mPwd);

    }

    @Override
    public void changePwdFailed() {

    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        hideProgress();
    }

    @Override
    public void showMsg(String msg) {
        // Public so the SmsCodeView interface can reach the base activity's message display.
        super.showMsg(msg);
    }

    /**
     * Holds the only reference to the running countdown, so onDestroy and sendSmsCodeFailed can
     * cancel it.
     */
    private CodeCountDownTimer mCountDown;

    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture) {
            // Ticks every 1000 ms for the remaining time given; the TIME_LEFT value it stores lets
            // a later opening of this screen resume from there.
            super(millisInFuture, 1000);//1秒执行一次，剩余时间，执行一次的间隔时间
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.i("CodeCountDownTimer", "onTick" + millisUntilFinished);
            // Written on every tick, so after onDestroy the static holds the last tick's value,
            // which onCreate compares against the elapsed time.
            AppConfig.TIME_LEFT = millisUntilFinished;
            btnResend.setEnabled(false);
            // Integer division rounds the label down: 59999 ms shows "(59)", and the last tick,
            // below 1000 ms, would show "(0)".
            btnResend.setText("重新发送(" + millisUntilFinished / 1000 + ")");
        }

        @Override
        public void onFinish() {
            Log.i("CodeCountDownTimer", "onFinish");
            // Re-enables resend and removes the seconds from the label once the countdown ends.
            btnResend.setEnabled(true);
            btnResend.setText("重新发送");
        }
    }

    private class CodeKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean result = false;
            // Handles only the key-down of DEL and returns true, so the box's own deletion never
            // runs; this listener alone decides what gets cleared and where focus goes.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                result = true;//不往下执行了
                //这里做删除的动作
                switch (v.getId()) {
                    // The first box has no box before it, so DEL only empties it and keeps focus
                    // there.
                    case R.id.et_code_1:
                        etCode1.requestFocus();
                        etCode1.setText("");
                        break;
                    case R.id.et_code_2:
                        //如果当前内容为空，那么焦点移到前一个editText
                        String etCode2Content = etCode2.getText().toString();
                        if (TextUtils.isEmpty(etCode2Content)) {
                            etCode1.setText("");//清空前一个editText的内容
                            etCode1.requestFocus();
                        } else {
                            etCode2.setText("");
                            etCode2.requestFocus();
                        }
                        break;
                    case R.id.et_code_3:
                        String etCode3Content = etCode3.getText().toString();
                        //如果当前内容为空，那么焦点移到前一个editText
                        if (TextUtils.isEmpty(etCode3Content)) {
                            etCode2.setText("");//清空前一个editText的内容
                            etCode2.requestFocus();
                        } else {
                            etCode3.setText("");
                            etCode3.requestFocus();
                        }
                        break;
                    case R.id.et_code_4:
                        String etCode4Content = etCode4.getText().toString();
                        //如果当前内容为空，那么焦点移到前一个editText
                        if (TextUtils.isEmpty(etCode4Content)) {
                            etCode3.setText("");//清空前一个editText的内容
                            etCode3.requestFocus();
                        } else {
                            etCode4.setText("");
                            etCode4.requestFocus();
                        }
                        break;
                    case R.id.et_code_5:
                        String etCode5Content = etCode5.getText().toString();
                        //如果当前内容为空，那么焦点移到前一个editText
                        if (TextUtils.isEmpty(etCode5Content)) {
                            etCode4.setText("");//清空前一个editText的内容
                            etCode4.requestFocus();
                        } else {
                            etCode5.setText("");
                            etCode5.requestFocus();
                        }
                        break;
                    case R.id.et_code_6:
                        String etCode6Content = etCode6.getText().toString();
                        //如果当前内容为空，那么焦点移到前一个editText
                        if (TextUtils.isEmpty(etCode6Content)) {
                            // Unlike boxes 2 to 5, focus moves to box 5 before it is emptied; the
                            // resulting text change still fires box 5's watcher.
                            etCode5.requestFocus();
                            etCode5.setText("");
                        } else {
                            etCode6.setText("");
                            etCode6.requestFocus();
                        }
                        break;
                }

            }
            return result;
        }
    }

    private class CodeTextWatcher implements TextWatcher {

        private View view;

        /**
         * Stores the box this watcher serves, which switchFocus uses to pick its neighbours.
         */
        public CodeTextWatcher(View view) {
            super();
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only added text moves focus; clearing a box leaves focus where the key listener or
            // clearErrorCode put it.
            if (!TextUtils.isEmpty(s.toString())) {
                iteratorEditText();
            }
            // Runs on every change, including clears, so mSmsCode always matches what the boxes
            // hold right now.
            checkCode();
        }

        /**
         * 焦点切换
         */
        private void switchFocus(String content) {
            switch (view.getId()) {
                case R.id.et_code_1:
                    if (!TextUtils.isEmpty(content)) {
                        etCode2.requestFocus();
                    }
                    break;
                case R.id.et_code_2:
                    if (!TextUtils.isEmpty(content)) {
                        etCode3.requestFocus();
                    } else {
                        etCode1.requestFocus();
                    }
                    break;
                case R.id.et_code_3:
                    if (!TextUtils.isEmpty(content)) {
                        etCode4.requestFocus();
                    } else {
                        etCode2.requestFocus();
                    }
                    break;
                case R.id.et_code_4:
                    if (!TextUtils.isEmpty(content)) {
                        etCode5.requestFocus();
                    } else {
                        etCode3.requestFocus();
                    }
                    break;
                case R.id.et_code_5:
                    if (!TextUtils.isEmpty(content)) {
                        etCode6.requestFocus();
                    } else {
                        etCode4.requestFocus();
                    }
                    break;
                case R.id.et_code_6:
                    if (TextUtils.isEmpty(content)) {
                        etCode5.requestFocus();
                    }
                    break;
            }
        }

        /**
         * 循环输入框，获得焦点
         */
        private void iteratorEditText() {
            // Moves focus to the first empty box, counting from box 1. Example: with boxes 1, 2
            // and 4 filled, focus goes to box 3, not box 5. When all six are filled, focus stays
            // where it is.
            if (TextUtils.isEmpty(etCode1.getText().toString())) {
                etCode1.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(etCode2.getText().toString())) {
                etCode2.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(etCode3.getText().toString())) {
                etCode3.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(etCode4.getText().toString())) {
                etCode4.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(etCode5.getText().toString())) {
                etCode5.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(etCode6.getText().toString())) {
                etCode6.requestFocus();
                return;
            }


        }

        private void checkCode() {
            String code1 = etCode1.getText().toString();
            String code2 = etCode2.getText().toString();
            String code3 = etCode3.getText().toString();
            String code4 = etCode4.getText().toString();
            String code5 = etCode5.getText().toString();
            String code6 = etCode6.getText().toString();

            String code = code1 + code2 + code3 + code4 + code5 + code6;
            // Example: boxes "1","2","","4","","" give "124", which is stored but not sent,
            // because the check below needs all six boxes filled.
            mSmsCode = code;
            //验证
            if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2) && !TextUtils.isEmpty(code3) && !TextUtils.isEmpty(code4) && !TextUtils.isEmpty(code5) && !TextUtils.isEmpty(code6)) {
                if (AppConfig.NETISAVAILABLE) {
                    smsCodePresenter.checkSmsCode(mPhoneNum, code);
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
            }
        }

    }
}
