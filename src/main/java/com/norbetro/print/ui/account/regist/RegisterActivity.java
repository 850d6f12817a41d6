/*
 * Registration screen for a phone number and password. Input checks run from three places: focus
 * changes, text watchers and the register click. Each of them toggles the inline error texts and
 * whether the register button is enabled. A register click that passes the checks asks the
 * presenter whether the number is already registered. The presenter answers through isRegistered,
 * notRegister or checkRegisterStateFailed, and notRegister forwards the phone, the password and an
 * elapsed time to SmsCodeActivity. The two social-login buttons also go through the presenter,
 * their results return via onActivityResult, and back by key or button returns to WelcomeActivity.
 */
package com.norbetro.print.ui.account.regist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.umeng.socialize.UMShareAPI;
import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.RegisterPresenterImpl;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.pwd.ForgetPwdActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.common.WebviewActivity;
import com.norbetro.print.utils.api.ApiCommon;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.WithDelPwdEditText;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements RegisterView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_phone_num)
    WithDelEditText edPhoneNum;
    @BindView(R.id.ed_password)
    WithDelPwdEditText edPassword;
    @BindView(R.id.btn_register)
    Button btnRegister;

    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    @BindView(R.id.tv_phone_toast)
    TextView tvPhoneToast;
    @BindView(R.id.tv_pwd_toast)
    TextView tvPwdToast;

    /**
     * Created in onCreate before any click can use it; it reports back to this activity through
     * the RegisterView methods below.
     */
    RegisterPresenterImpl registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        registerPresenter = new RegisterPresenterImpl(this);
        // A number passed under "PhoneNum" prefills the field; it is set before init adds the text
        // watchers, so no watcher runs for this initial text.
        String phone = getIntent().getStringExtra("PhoneNum");
        edPhoneNum.setText(phone);
        init();

    }

    //控制注册按钮的使能
    private void refreshBtnState() {
        // Enables the button only for a phone matching the library's simple mobile pattern and a
        // trimmed password of 4 to 20 characters; e.g. "abc" (3) or a 21-character password keeps
        // it disabled. It is reached through checkPhoneInput, while typing uses the watcher's own
        // checks instead.
        String phone = edPhoneNum.getText().toString().trim();
        String pwd = edPassword.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone) || pwd.length() < 4 || pwd.length() > 20) {
            btnRegister.setEnabled(false);
        } else {
            btnRegister.setEnabled(true);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    /**
     * 初始化页面，控件及监听器等
     */
    private void init() {
        tvTitle.setText("加入印朵朵");

        //输入框获取焦点，输入框内改变监听器
        edPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edPhoneNum.onFocusChange(hasFocus);//控制删除按钮显示与否
                if (!hasFocus) {
                    checkPhoneInput();
                }
            }
        });
        edPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On leaving the password field the length message is checked only when the phone
                // has 11 characters; on entering it, it is always checked.
                if (!hasFocus) {
                    if (edPhoneNum.getText().toString().trim().length() == 11) {
                        checkPwdInput();
                    }
                } else {
                    checkPwdInput();
                }
            }
        });

        edPhoneNum.addTextChangedListener(new RegisterTextWatcher(edPhoneNum));
        edPassword.addTextChangedListener(new RegisterTextWatcher(edPassword));


        //是否显示密码
        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and swaps the icon; unchecked masks it
                // again.
                if (isChecked) {
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_close_pwd));
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Places the cursor after the trimmed text, so typing continues at the end
                    // once the transformation has changed.
                    edPassword.setSelection(edPassword.getText().toString().trim().length());
                } else {
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_show_pwd));
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edPassword.setSelection(edPassword.getText().toString().trim().length());
                }
            }
        });
    }

    @OnClick({R.id.btn_back, R.id.tv_wx_login, R.id.tv_qq_login, R.id.btn_register, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Same route as onBackPressed: CLEAR_TOP brings an existing WelcomeActivity
                // forward and removes the activities above it, then this one finishes.
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_agreement:
                // Each network action first checks AppConfig.NETISAVAILABLE and shows the
                // no-network message instead of going on.
                if (AppConfig.NETISAVAILABLE) {
                    //用户协议 统计
                    UMStatsService.functionStats(this, "login_bindphone_useragent");
                    goAgreement();
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.btn_register:
                String phone = edPhoneNum.getText().toString().trim();
                String pwd = edPassword.getText().toString().trim();

                // Repeats the field checks at click time: an invalid phone only shows its error; a
                // non-empty password under 4 characters shows the length message; anything else,
                // including an empty password, goes on to the registration-state check.
                if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
                    tvPhoneToast.setVisibility(View.VISIBLE);
                } else if (pwd.length() < 4 && !TextUtils.isEmpty(pwd)) {
                    tvPwdToast.setVisibility(View.VISIBLE);
                    tvPwdToast.setText(R.string.register_pwd_length_short);
                } else {
                    if (AppConfig.NETISAVAILABLE) {
                        UMStatsService.functionStats(this, "login_regist_next");
                        // The answer arrives later through isRegistered, notRegister or
                        // checkRegisterStateFailed.
                        registerPresenter.checkRegisterState(edPhoneNum.getText().toString().trim());
                    } else {
                        showMsg(getResources().getString(R.string.common_net_none));
                    }
                }
                break;
            case R.id.tv_wx_login:
                if (AppConfig.NETISAVAILABLE) {
                    UMStatsService.functionStats(this, "login_wechat");
                    registerPresenter.wxLogin(this);
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.tv_qq_login:
                if (AppConfig.NETISAVAILABLE) {
                    UMStatsService.functionStats(this, "login_qq");
                    registerPresenter.qqLogin(this);
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
        }
    }

    /**
     * 用户协议页面
     */
    private void goAgreement() {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra("title", "用户协议");
        intent.putExtra("mUrl", ApiCommon.getUserAgreement());
        startActivity(intent);
    }

    private void goNext() {
        // Reads the fields again at this moment, so SmsCodeActivity receives whatever the fields
        // hold when the check returns.
        String phone = edPhoneNum.getText().toString().trim();
        String pwd = edPassword.getText().toString().trim();

        Intent intent = new Intent(this, SmsCodeActivity.class);
        intent.putExtra("come_from", 0);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        // "time" is 0 when AppConfig.TIME_LEFT is below 2000, otherwise the milliseconds since
        // AppConfig.TIME; e.g. TIME_LEFT 1500 gives 0, while TIME_LEFT 30000 with TIME set 10000
        // ms ago gives 10000.
        intent.putExtra("time", AppConfig.TIME_LEFT < 2000 ? 0 : System.currentTimeMillis() - AppConfig.TIME);
        startActivity(intent);
    }

    @Override
    public void checkRegisterStateFailed() {
        showMsg(getResources().getString(R.string.common_net_failed));
    }

    @Override
    public void isRegistered(RegisterStateResp response) {
        // Called when the number already has an account. The dialog offers login or password
        // reset, and the reset path passes the current trimmed number as "phoneNum". Neither
        // button finishes this activity, so it stays beneath the screen that opens.
        RegisterStateResp.DataBean data = parseJson(response.getData().toString(), RegisterStateResp.DataBean.class);
        new MaterialDialog.Builder(this)
                .content("该手机号码【" + edPhoneNum.getText().toString().trim() + "】已注册印朵朵帐号，请直接登录或重置密码。")
                .positiveText("去登录")
                .negativeText("重置密码")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(RegisterActivity.this, ForgetPwdActivity.class);
                        intent.putExtra("phoneNum", edPhoneNum.getText().toString().trim());
                        startActivity(intent);
                    }
                })
                .show();
    }

    @Override
    public void notRegister() {
        // Only a number with no account goes on to the SMS code step.
        goNext();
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
        super.showMsg(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the share library can complete the social logins started by wxLogin
        // and qqLogin.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The back key never returns to the previous screen; it always routes to WelcomeActivity,
        // like the back button.
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 检查号码输入
     */
    private void checkPhoneInput() {
        String phone = edPhoneNum.getText().toString().trim();
        // Empty input also fails, so leaving the field blank shows the phone error.
        if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
            tvPhoneToast.setVisibility(View.VISIBLE);
        } else {
            tvPhoneToast.setVisibility(View.GONE);
        }
        refreshBtnState();
    }

    /**
     * 检查密码输入
     */
    private void checkPwdInput() {
        String pwd = edPassword.getText().toString().trim();
        // Only a non-empty password shorter than 4 characters shows the message; an empty one
        // hides it.
        if (pwd.length() < 4 && !TextUtils.isEmpty(pwd)) {
            tvPwdToast.setVisibility(View.VISIBLE);
            tvPwdToast.setText(R.string.register_pwd_length_short);
        } else {
            tvPwdToast.setVisibility(View.GONE);
        }
    }

    /**
     * 自定义输入框监听器
     */
    private class RegisterTextWatcher implements TextWatcher {

        /**
         * The watched field, used to pick which field's checks run; one watcher class serves both
         * fields.
         */
        private View view;

        public RegisterTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit. The error text here depends only on emptiness: a non-empty
            // field hides its error even when invalid, and an empty one shows it. Format errors
            // show again through the focus checks.
            switch (view.getId()) {
                case R.id.ed_phone_num:
                    checkPhoneInput2();
                    if (edPhoneNum.getText().toString().trim().length() > 0) {
                        tvPhoneToast.setVisibility(View.GONE);
                    } else {
                        tvPhoneToast.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.ed_password:
                    checkPwdInput2();
                    if (edPassword.getText().toString().trim().length() > 0) {
                        tvPwdToast.setVisibility(View.GONE);
                    } else {
                        tvPwdToast.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }

        /**
         * 检查号码输入
         */
        private void checkPhoneInput2() {
            String phone = edPhoneNum.getText().toString().trim();
            String pwd = edPassword.getText().toString().trim();
            // Disables the button for an invalid phone and enables it only when the password is
            // non-empty; otherwise it leaves the current state, e.g. a valid phone with an empty
            // password keeps whatever state was set before.
            if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
                btnRegister.setEnabled(false);
            } else if (pwd.length() > 0) {
                btnRegister.setEnabled(true);
            }
        }

        /**
         * 检查密码输入
         */
        private void checkPwdInput2() {
            String pwd = edPassword.getText().toString().trim();
            String phone = edPhoneNum.getText().toString().trim();
            // Enables the button for any non-empty password with an 11-character phone, without
            // the mobile pattern or the 4 to 20 limit of refreshBtnState; e.g. password "a" and an
            // 11-digit number enable it.
            if (pwd.length() > 0 && phone.length() == 11) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

}
