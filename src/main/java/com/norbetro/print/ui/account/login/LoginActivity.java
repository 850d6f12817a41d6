/*
 * Phone-and-password login screen that also offers wxLogin, qqLogin and password recovery, and
 * hands the actual sign-in to LoginPresenterImpl, which reports back through the ILoginView
 * callbacks. onCreate either signs in at once with a phone passed as an intent extra, or prefills
 * the last saved phone number. init then wires focus, text and visibility listeners that show hint
 * labels and enable or disable the login button as the fields change. A login tap revalidates both
 * fields before calling the presenter. loginSuccess then replaces the task with the main screen or
 * with the upload screen for a pending file.
 */
package com.norbetro.print.ui.account.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ixsazo.lib.listener.KeyboardChangeListener;
import cn.solledor.lib.service.umeng.UMStatsService;

import com.blankj.utilcode.util.RegexUtils;
import com.umeng.socialize.UMShareAPI;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.operator.AddLogOperator;
import com.norbetro.print.presenter.impl.LoginPresenterImpl;
import com.norbetro.print.ui.account.pwd.ForgetPwdActivity;
import com.norbetro.print.ui.account.regist.RegisterActivity;
import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.ui.print.UploadActivity;
import com.norbetro.print.view.YDConfirmDialog;
import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.WithDelPwdEditText;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;

public class LoginActivity extends BaseActivity implements ILoginView, KeyboardChangeListener.KeyBoardListener{

    /**
     * Intent extra key: a non-empty value at start triggers loginForStudy, and loginSuccess reuses
     * the same key to pass a value on to MainActivity.
     */
    private static final String XUEXI_PHONE = "LoginPhoneForStudy";

    @BindView(R.id.ed_phone_num)
    WithDelEditText edPhoneNum;
    @BindView(R.id.tv_phone_toast)
    TextView tvPhoneToast;
    @BindView(R.id.ed_pwd)
    WithDelPwdEditText edPwd;
    @BindView(R.id.tv_pwd_toast)
    TextView tvPwdToast;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.togglePwd)
    ToggleButton togglePwd;
    @BindView(R.id.otherWayLayout)
    LinearLayout otherWayLayout;
    @BindView(R.id.otherWayBtn)
    LinearLayout otherWayBtn;

    /**
     * Set in onCreate and read in loginSuccess to choose which screen comes next.
     */
    private boolean isFromXueXi = false;

    LoginPresenterImpl loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        loginPresenter = new LoginPresenterImpl(this);

        tvTitle.setText("登录印朵朵");

        // With the extra, the saved-phone prefill and the keyboard listener are skipped and
        // sign-in starts immediately; init still runs in both branches.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(XUEXI_PHONE))) {
            isFromXueXi = true;
            loginPresenter.loginForStudy(getIntent().getStringExtra(XUEXI_PHONE));
        }else {
            isFromXueXi = false;

            SharedPreferences pref = getSharedPreferences("phoneInfo", MODE_PRIVATE);
            String phoneNum= pref.getString("userPhoneNumber", "");
            edPhoneNum.setText(phoneNum);
            // Puts the cursor after the prefilled number; the stored value defaults to an empty
            // string, which gives position 0.
            edPhoneNum.setSelection(phoneNum.length());

            new KeyboardChangeListener(this).setKeyBoardListener(this);
        }

        init();
    }



    private void init() {
        edPhoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edPhoneNum.onFocusChange(hasFocus);
                if (!hasFocus) {
                    checkPhoneInput();
                }
            }
        });
        edPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Leaving the password field validates it only once the phone has exactly 11
                // characters, otherwise no password hint appears on blur; gaining focus always
                // validates.
                if (!hasFocus) {
                    if (edPhoneNum.getText().toString().trim().length() == 11) {
                        checkPwdInput();
                    }
                } else {
                    checkPwdInput();
                }
            }
        });
        // Each watcher runs after every edit and recomputes the button from both fields, so the
        // button state follows whichever field changed last.
        edPhoneNum.addTextChangedListener(new RegisterTextWatcher(edPhoneNum));
        edPwd.addTextChangedListener(new RegisterTextWatcher(edPwd));

        togglePwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means plain text and unchecked means masked. The cursor is then placed
                // at the trimmed length, which is the end unless the text has trailing spaces.
                if (isChecked) {
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_close_pwd));
                    edPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    edPwd.setSelection(edPwd.getText().toString().trim().length());
                } else {
                    togglePwd.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_show_pwd));
                    edPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    edPwd.setSelection(edPwd.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * Runs when the phone field loses focus: it shows the phone hint for an empty or non-matching
     * number, then applies the stricter refreshBtnState rules.
     */
    private void checkPhoneInput() {
        String phone = edPhoneNum.getText().toString().trim();
        if (!RegexUtils.isMobileSimple(phone) || (TextUtils.isEmpty(phone))) {
            tvPhoneToast.setVisibility(View.VISIBLE);
        } else {
            tvPhoneToast.setVisibility(View.GONE);
        }
        refreshBtnState();
    }

    /**
     * Counts characters with every space removed, so "ab c" counts as 3 and shows the too-short
     * hint; an empty password shows no hint here, only 1 to 3 characters do.
     */
    private void checkPwdInput() {
        String pwd = edPwd.getText().toString().replaceAll(" ", "");
        if ((pwd.length() < 4) && (!TextUtils.isEmpty(pwd))) {
            tvPwdToast.setVisibility(View.VISIBLE);
            tvPwdToast.setText(R.string.register_pwd_length_short);
        } else {
            tvPwdToast.setVisibility(View.GONE);
        }
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @OnClick({R.id.btn_back, R.id.btn_login, R.id.tv_wx_login, R.id.tv_qq_login, R.id.btn_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // FLAG_ACTIVITY_CLEAR_TOP drops any activities above an existing WelcomeActivity
                // before this one finishes; onBackPressed does the same.
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_login:
                // Both fields are checked again here because the text watchers can enable the
                // button with any non-blank password.
                String pwd = edPwd.getText().toString().trim();
                String phone = edPhoneNum.getText().toString().trim();
                boolean phoneValid = RegexUtils.isMobileSimple(phone) && !TextUtils.isEmpty(phone);//1.判断手机号格式输入正确
                if (!phoneValid) {
                    tvPhoneToast.setVisibility(View.VISIBLE);
                    return;
                }

                // Accepts 4 or more trimmed characters, or an empty password; "abc" gives length
                // 3, shows the hint and returns without logging in.
                boolean pwdValid = pwd.length() >= 4 || TextUtils.isEmpty(pwd); //2.密码长度是否正确
                if (!pwdValid) {
                    tvPwdToast.setVisibility(View.VISIBLE);
                    tvPwdToast.setText(R.string.register_pwd_length_short);
                    return;
                }
                // The stats event is recorded before the network check, so it is counted even when
                // no request is sent.
                UMStatsService.functionStats(LoginActivity.this, "login_login");
                // AppConfig.NETISAVAILABLE is read at tap time; each network-dependent button here
                // checks it and falls back to the same no-network message.
                if (AppConfig.NETISAVAILABLE) {
                    loginPresenter.login(phone, pwd);
                }else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }

                break;
            case R.id.btn_forget_pwd:
                if (AppConfig.NETISAVAILABLE){
                    UMStatsService.functionStats(LoginActivity.this, "login_forgotpass");
                    Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                    startActivity(intent1);
                }else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.tv_wx_login:
                if (AppConfig.NETISAVAILABLE){
                    UMStatsService.functionStats(LoginActivity.this, "login_wechat");
                    loginPresenter.wxLogin(this);
                }else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            case R.id.tv_qq_login:
                if (AppConfig.NETISAVAILABLE){
                    UMStatsService.functionStats(LoginActivity.this, "login_qq");
                    loginPresenter.qqLogin(this);
                }else {
                    showMsg(getResources().getString(R.string.common_net_none));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void goRegister() {
        // Called by the presenter for an unregistered number; confirming opens RegisterActivity on
        // top of this screen, which stays open.
        YDConfirmDialog dialog = new YDConfirmDialog();
        dialog
                .title(getString(R.string.msg_unregisted))
                .show(getSupportFragmentManager())
                .setOnDialogClickListener(new YDConfirmDialog.DialogClickListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void loginSuccess() {


        // Both branches use NEW_TASK | CLEAR_TASK, so the next screen becomes the only activity in
        // its task and back cannot return here.
        if (isFromXueXi){
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(this,MainActivity.class);
            intent.putExtra(XUEXI_PHONE,"Jump2Print");
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // A non-empty LaunchActivity.mFilePath means a file is waiting: it is passed to
            // UploadActivity under FILE_PATH, and otherwise the main screen opens.
            if (LaunchActivity.mFilePath == null || LaunchActivity.mFilePath.equals("")){
                intent.setClass(this, MainActivity.class);
            }else {
                intent.putExtra(UploadActivity.FILE_PATH, LaunchActivity.mFilePath);
                intent.setClass(this, UploadActivity.class);
            }
            startActivity(intent);
            finish();
        }
        //登录之后去同步日志
        AddLogOperator addLogOperator = new AddLogOperator();
        // finish() does not end this method, so the log operator still runs after the next screen
        // has been started; type and operation are both 0.
        addLogOperator.setmLogType(0);
        addLogOperator.setmOperation(0);
        addLogOperator.execute();
    }

    @Override
    public void loginFailed() {
        showMsg("手机号或密码错误");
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
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes on the key-down of back and returns true, so the superclass never sees that
        // event.
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to UMShareAPI after the superclass has handled it.
        super.onActivityResult(requestCode, resultCode, data);
        /*sso授权回调*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One instance per field; the bound view's id selects the checks, and only the two ids below
     * do anything.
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
            // After the button update, the field's hint is hidden while it has non-blank text and
            // shown when it is blank; the password hint keeps whatever text was set on it last.
            switch (view.getId()) {
                case R.id.ed_phone_num:
                    checkPhoneInput2();
                    if (edPhoneNum.getText().toString().trim().length() > 0) {
                        tvPhoneToast.setVisibility(View.GONE);
                    } else {
                        tvPhoneToast.setVisibility(View.VISIBLE);
                    }

                    break;
                case R.id.ed_pwd:
                    checkPwdInput2();
                    if (edPwd.getText().toString().trim().length() > 0) {
                        tvPwdToast.setVisibility(View.GONE);
                    } else {
                        tvPwdToast.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * Disables the button for an invalid phone but enables it only if the password is also
         * non-blank; a valid phone with a blank password leaves the current state unchanged.
         */
        private void checkPhoneInput2() {
            String phone = edPhoneNum.getText().toString().trim();
            String pwd = edPwd.getText().toString().trim();
            if (!(RegexUtils.isMobileSimple(phone)) || (TextUtils.isEmpty(phone))) {
                btnLogin.setEnabled(false);
            } else {
                if (pwd.length() > 0) {
                    btnLogin.setEnabled(true);
                }
            }
        }

        /**
         * Checks the phone's length but not its format: 11 characters plus any non-blank password
         * enables the button, even if checkPhoneInput2 would reject that number.
         */
        private void checkPwdInput2() {
            String pwd = edPwd.getText().toString().trim();
            String phone = edPhoneNum.getText().toString().trim();
            if ((pwd.length() > 0) && (phone.length() == 11)) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // Every change bumps mCount and schedules a reset 200 ms later; only a change with no
        // other change before its runnable fires finds mCount still at 1.
        this.mCount ++;
        /**
         * 加个延当前，用户如果在EditText间切换，就不会重复调用系统键盘状态的变化事件。
         */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCount == 1) {

                }
                mCount = 0;
            }
        },200);
    }

    /**
     * Stricter than the watchers: it needs a format-valid phone and at least 4 trimmed password
     * characters, and it is called only from checkPhoneInput.
     */
    private void refreshBtnState() {
        String phone = edPhoneNum.getText().toString().trim();
        String pwd = edPwd.getText().toString().trim();
        boolean phoneValid = RegexUtils.isMobileSimple(phone);
        boolean pwdValid = pwd.length() >= 4;
        if (!phoneValid || !pwdValid) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * Number of keyboard changes since the last reset; every runnable posted in onKeyboardChange
     * sets it back to zero.
     */
    private int mCount = 0;
}
