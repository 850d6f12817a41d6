/*
 * Covers sign-up by SMS code and the forgotten-password reset, both ending with a check of the
 * app's current user and the server's stored record. Codes are read with Host.smsCode before a
 * send and awaited past that old value, so the typed code belongs to the current send. A wrong
 * code is derived from the right one with Accounts.wrong and must be refused before the right one
 * is typed. setUp starts each test fresh, and the reset test calls freshStart again to prove the
 * old password no longer works.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norbetro.print.Host;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.pwd.ForgetPwdActivity;
import com.norbetro.print.ui.account.regist.RegisterActivity;
import com.norbetro.print.ui.account.regist.SmsCodeActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Registering with an SMS code, and a forgotten password set again with one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegisterTest {

    @Before
    public void setUp() {
        Accounts.freshStart();
    }

    /** Welcome -> register -> SMS code (a wrong code is refused) -> authentication offer -> skip to main. */
    @Test
    public void registerWithSmsCode() {
        String phone = "13712040011";
        WelcomeActivity welcome = Host.open(WelcomeActivity.class, Accounts.intent(WelcomeActivity.class));
        Host.click(welcome, R.id.btn_register);
        RegisterActivity register = Host.follow(RegisterActivity.class, 5000);
        Accounts.type(register, R.id.ed_phone_num, phone);
        Accounts.type(register, R.id.ed_password, "secret11");
        // The code known before the send is captured so awaitCode waits for the new one.
        String old = Host.smsCode(phone);
        Host.click(register, R.id.btn_register);
        SmsCodeActivity sms = Host.follow(SmsCodeActivity.class, 10000);
        String code = Accounts.awaitCode(phone, old);
        // the screen has the send's answer before a code is typed (else its toast may come last)
        Accounts.awaitToast("验证码已发送，请注意查收手机短信");
        Accounts.typeDigits(sms, Accounts.wrong(code));
        Accounts.awaitToast("验证码错误");
        // After a refused code the app must still have no user, with the id at "0".
        assertEquals("0", YDApplication.getUser_2().getUserId());

        Accounts.typeDigits(sms, code);
        // The right code creates the account and opens the authentication offer; the new id is
        // taken from the app user and checked against the server's phone.
        AuthenticateDescActivity auth = Host.follow(AuthenticateDescActivity.class, 10000);
        String id = YDApplication.getUser_2().getUserId();
        assertEquals(phone, Accounts.user(id).get("phone").getAsString());
        // tv_operation skips authentication to MainActivity; logging in again with the chosen
        // password must yield the same id.
        Host.click(auth, R.id.tv_operation);
        Host.follow(MainActivity.class, 5000);
        Host.login(phone, "secret11");
        assertEquals(id, YDApplication.getUser_2().getUserId());
    }

    /** A registered phone is offered login or a password reset; the reset is confirmed by SMS and logs in. */
    @Test
    public void registeredPhoneResetsForgottenPassword() {
        String phone = "13712040012";
        String id = Accounts.register(phone, "secret12");
        RegisterActivity register = Host.open(RegisterActivity.class, Accounts.intent(RegisterActivity.class));
        Accounts.type(register, R.id.ed_phone_num, phone);
        Accounts.type(register, R.id.ed_password, "newpass12");
        Host.click(register, R.id.btn_register);
        // Registering a known phone brings a MaterialDialog; its negative action leads to the
        // reset screen, with the phone already filled in.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog, 10000);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ForgetPwdActivity forget = Host.follow(ForgetPwdActivity.class, 5000);
        assertEquals(phone, ((TextView) forget.findViewById(R.id.et_phone)).getText().toString());

        // An unregistered number must bring the "手机号尚未注册" (phone not registered) dialog, which is
        // dismissed before trying the real one.
        Accounts.type(forget, R.id.et_phone, "13712049998");
        Accounts.type(forget, R.id.et_pwd, "newpass12");
        Host.click(forget, R.id.btn_next);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString().equals("手机号尚未注册"), 10000);
        ShadowDialog.getLatestDialog().dismiss();

        Accounts.type(forget, R.id.et_phone, phone);
        String old = Host.smsCode(phone);
        Host.click(forget, R.id.btn_next);
        SmsCodeActivity sms = Host.follow(SmsCodeActivity.class, 10000);
        // The right code for the reset must save the new password on the server and log in
        // straight to MainActivity.
        Accounts.typeDigits(sms, Accounts.awaitCode(phone, old));
        Host.follow(MainActivity.class, 10000);
        assertEquals(id, YDApplication.getUser_2().getUserId());
        assertEquals("newpass12", Accounts.user(id).get("pwd").getAsString());

        // After a fresh start, the old password must fail with the wrong-login toast and the
        // forgot-password button must be shown.
        Accounts.freshStart();
        LoginActivity login = Host.open(LoginActivity.class, Accounts.intent(LoginActivity.class));
        Accounts.type(login, R.id.ed_phone_num, phone);
        Accounts.type(login, R.id.ed_pwd, "secret12");
        Host.click(login, R.id.btn_login);
        Accounts.awaitToast("手机号或密码错误");
        assertTrue(login.findViewById(R.id.btn_forget_pwd).isShown());
    }
}
