/*
 * Takes a phone number and a new password, then checks whether the number is registered before
 * moving on to SMS verification. Fields are validated from two sources. Focus changes call
 * checkPhoneInput and checkPwdInput, which toggle the hint labels; checkPhoneInput also refreshes
 * Next. A TextWatcher on each field toggles the hints and Next as the user types. Tapping Next
 * re-validates, requires the network flag, and asks ForgetPwdPresenterImpl for the registration
 * state. The presenter answers through the ForgetPwdView callbacks, which open SmsCodeActivity for
 * a registered number or offer registration otherwise.
 */
package com.norbetro.print.ui.account.pwd;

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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.solledor.lib.service.umeng.UMStatsService;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.RegexUtils;
import com.norbetro.print.bean.account.RegisterStateResp;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.presenter.impl.ForgetPwdPresenterImpl;
import com.norbetro.print.ui.account.regist.RegisterActivity;
import com.norbetro.print.ui.account.regist.SmsCodeActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.WithDelPwdEditText;
import com.norbetro.print.yinduoduo.R;

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdView {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_phone)
    WithDelEditText etPhone;
    @BindView(R.id.tv_phone_toast)
    TextView tvPhoneToast;
    @BindView(R.id.et_pwd)
    WithDelPwdEditText etPwd;
    @BindView(R.id.tv_pwd_toast)
    TextView tvPwdToast;
    @BindView(R.id.btn_next)
    Button btnNext;

    ForgetPwdPresenterImpl pwdPresenter;

    /**
     * Intent extra key for a custom title; when it is absent or empty, the default reset-password
     * title is shown.
     */
    public static String TITLE = "title";
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forget_pwd);

        ButterKnife.bind(this);

        // Created with this activity as its view, so the registration check can call back into the
        // ForgetPwdView methods below.
        pwdPresenter = new ForgetPwdPresenterImpl(this);

        String title = getIntent().getStringExtra(TITLE);
        tvTitle.setText(TextUtils.isEmpty(title) ? "重置密码" : title);

        // Prefills the number passed under "phoneNum"; init runs afterwards, so the text watchers
        // are not attached yet when this text is set.
        String phone = getIntent().getStringExtra("phoneNum");
        etPhone.setText(phone);

        init();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_next:

                String phone = etPhone.getText().toString().trim();
                String pwd = etPwd.getText().toString().trim();

                // 手机号检测
                if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
                    // Any number failing the simple mobile pattern, including an empty one, shows
                    // the phone hint and stops here.
                    tvPhoneToast.setVisibility(View.VISIBLE);
                    break;
                }

                //密码检测
                if (pwd.length() < 4 && !TextUtils.isEmpty(pwd)) {
                    // Only a non-empty password shorter than four characters is rejected: "abc"
                    // shows the length hint, while an empty password passes this check.
                    tvPwdToast.setVisibility(View.VISIBLE);
                    tvPwdToast.setText(R.string.register_pwd_length_short);
                    break;
                }

                // AppConfig.NETISAVAILABLE is a shared flag read at click time; when it is false,
                // only the no-network message is shown.
                if (AppConfig.NETISAVAILABLE) {
                    UMStatsService.functionStats(this, "login_forgotpass_next");
                    nextStep();
                } else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
        }
    }

    private void init() {

        // 输入框焦点监听
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                etPhone.onFocusChange(hasFocus);  // 监听phone和delete
                if (!hasFocus) {// 失去焦点时验证
                    checkPhoneInput();
                }
            }
        });

        //为 EditText 设置焦点监听事件，去判断是否要对已输入的信息进行格式校验
        etPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                //判断为空及小于4
                if (!hasFocus) {
                    // On leaving the password field, its hint is checked only once the phone has
                    // exactly 11 characters; on gaining focus it is always checked.
                    if (etPhone.getText().toString().trim().length() == 11) {
                        checkPwdInput();
                    }
                } else {
                    checkPwdInput();
                }
            }
        });

        //分别对每个 EditText 进行监听，根据输入内容更新提示和按钮状态
        etPhone.addTextChangedListener(new RegisterTextWatcher(etPhone));
        // Both fields use the same watcher class, which branches on the view it was constructed
        // with.
        etPwd.addTextChangedListener(new RegisterTextWatcher(etPwd));

        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override  //切换密码是否可见
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Checked means visible: the field shows plain text and the icon changes, and
                    // the cursor is put back at the end of the trimmed text after the
                    // transformation switch.
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_close_pwd));
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().toString().trim().length());
                } else {
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_show_pwd));
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPwd.setSelection(etPwd.getText().toString().trim().length());
                }
            }
        });
    }

    //下一步，查询手机号的注册状态
    private void nextStep() {
        String phone = etPhone.getText().toString().trim();
        // The outcome comes back through isRegistered, notRegister or checkRegisterStateFailed.
        pwdPresenter.checkRegisterState(phone);
    }

    private void refreshBtnState() {
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        // Next needs a number matching the simple mobile pattern and a trimmed password of at
        // least four characters.
        if (!RegexUtils.isMobileSimple(phone) || pwd.length() < 4) {
            btnNext.setEnabled(false);
        } else {
            btnNext.setEnabled(true);
        }
    }

    @Override
    public void checkRegisterStateFailed() {
        showMsg(getResources().getString(R.string.common_net_failed));
    }

    //手机号已注册，进入验证码页面
    @Override
    public void isRegistered(RegisterStateResp response) {
        // The fields are read again at callback time, so whatever they hold now is what gets
        // passed to SmsCodeActivity.
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();

        Intent intent = new Intent(this, SmsCodeActivity.class);
        intent.putExtra("come_from", 1);  // 从忘记密码过来
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        // When AppConfig.TIME_LEFT is under 2000, the time passed is 0; otherwise it is the
        // milliseconds elapsed since AppConfig.TIME, e.g. a TIME set 15000 ms ago gives 15000.
        intent.putExtra("time", AppConfig.TIME_LEFT < 2000 ? 0 : System.currentTimeMillis() - AppConfig.TIME);
        startActivity(intent);
    }

    private void checkPhoneInput() {
        String phone = etPhone.getText().toString().trim();

        if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
            tvPhoneToast.setVisibility(View.VISIBLE);
        } else {
            tvPhoneToast.setVisibility(View.GONE);
        }
        // The button is refreshed when the phone field loses focus; checkPwdInput leaves the
        // button alone.
        refreshBtnState();
    }

    private void checkPwdInput() {
        String pwd = etPwd.getText().toString().trim();
        // Same rule as the Next click: only a non-empty password under four characters shows the
        // hint.
        if (pwd.length() < 4 && !TextUtils.isEmpty(pwd)) {
            tvPwdToast.setVisibility(View.VISIBLE);
            tvPwdToast.setText(R.string.register_pwd_length_short);
        } else {
            tvPwdToast.setVisibility(View.GONE);
        }
    }

    //手机号未注册，提示去注册
    @Override
    public void notRegister() {
        // The positive button only dismisses; the negative one opens registration, passing the
        // trimmed phone under the "PhoneNum" extra.
        new MaterialDialog.Builder(this).content("手机号尚未注册")
                .positiveText("取消")
                .negativeText("去注册").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(ForgetPwdActivity.this, RegisterActivity.class);
                intent.putExtra("PhoneNum", etPhone.getText().toString().trim());
                startActivity(intent);
            }
        }).show();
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

    /**
     * Only afterTextChanged acts; it picks its branch from the id of the view it was given, so one
     * class serves both fields.
     */
    private class RegisterTextWatcher implements TextWatcher {
        private View view;

        public RegisterTextWatcher(View view) {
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

            switch (view.getId()) {
                case R.id.et_phone:
                    checkPhoneInput2();
                    // This runs after checkPhoneInput2, so the hint hides for any non-empty text
                    // even before the number is valid; only an empty field shows it.
                    if (etPhone.getText().toString().trim().length() > 0) {
                        tvPhoneToast.setVisibility(View.GONE);
                    } else {
                        tvPhoneToast.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.et_pwd:
                    // The untrimmed length is used here, so a field holding only spaces still
                    // hides the password hint.
                    if (etPwd.getText().toString().length() > 0) {
                        tvPwdToast.setVisibility(View.GONE);
                    } else {
                        tvPwdToast.setVisibility(View.VISIBLE);
                    }
                    checkPwdInput2();
                    break;
            }
        }

        /**
         * 手机号验证
         */
        private void checkPhoneInput2() {
            String phone = etPhone.getText().toString().trim();
            String pwd = etPwd.getText().toString().trim();

            // An invalid number disables Next; a valid one enables it only when a password is
            // present, and otherwise leaves the button as it was.
            if (!RegexUtils.isMobileSimple(phone) || TextUtils.isEmpty(phone)) {
                btnNext.setEnabled(false);
            } else {
                if (pwd.length() > 0) {
                    btnNext.setEnabled(true);
                }
            }
        }

        /**
         * 密码验证
         */
        private void checkPwdInput2() {
            String pwd = etPwd.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            // Here the phone only needs 11 characters rather than the mobile pattern, and any
            // non-empty password counts: an 11-character phone with "ab" enables Next.
            if (pwd.length() <= 0 || phone.length() != 11) {
                btnNext.setEnabled(false);
            } else {
                btnNext.setEnabled(true);
            }
        }
    }
}
