/*
 * Covers the two account changes reached through the settings screen: setting a new password and
 * moving to a new phone number, each confirmed with an SMS code. settings() logs in, opens the
 * Mine tab and follows the click to SettingActivity. Each change ends on the login screen, and
 * logging in with the changed values proves the server stored them. Codes are read before the send
 * and awaited past that value, so the code typed is the fresh one.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.phone.ChangePhoneActivity;
import com.norbetro.print.ui.account.pwd.ResetPwdActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The settings reached from the Mine tab: a new password and a new phone number, each confirmed by SMS. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTest {

    @Before
    public void setUp() {
        Accounts.freshStart();
    }

    /**
     * Returns the settings screen of a freshly logged-in account.
     */
    private static SettingActivity settings(String phone, String pwd) {
        View main = Accounts.mine(phone, pwd);
        Host.click(main, R.id.ll_setting);
        return Host.follow(SettingActivity.class, 5000);
    }

    @Test
    public void resetPasswordInTwoSteps() {
        String phone = "13712040021";
        String id = Accounts.register(phone, "secret21");
        settings(phone, "secret21").findViewById(R.id.tv_reset_pwd).performClick();
        ResetPwdActivity reset = Host.follow(ResetPwdActivity.class, 5000);
        Host.idle();
        // The reset screen opens with the account's phone filled in; btnResend then sends the code
        // to it.
        assertEquals(phone, ((TextView) reset.findViewById(R.id.edPhone)).getText().toString());
        String old = Host.smsCode(phone);
        Host.click(reset, R.id.btnResend);
        Accounts.type(reset, R.id.edSmsCode, Accounts.awaitCode(phone, old));
        Host.click(reset, R.id.btnNext);
        // Only after the code is accepted do the new-password fields appear, so the test polls
        // until edNewPwd is shown.
        Host.idleUntil(() -> reset.findViewById(R.id.edNewPwd) != null && reset.findViewById(R.id.edNewPwd).isShown(), 10000);

        Accounts.type(reset, R.id.edNewPwd, "newpass21");
        // Different entries must be refused at once with the "密码不一致" (passwords differ) toast.
        Accounts.type(reset, R.id.edConfirmNewPwd, "newpass22");
        Host.click(reset, R.id.btnChange);
        assertEquals("密码不一致", Accounts.toast());
        Accounts.type(reset, R.id.edConfirmNewPwd, "newpass21");
        Host.click(reset, R.id.btnChange);
        // A matching pair saves the password, returns to login, and the new password must log in.
        Host.follow(LoginActivity.class, 10000);
        assertEquals("newpass21", Accounts.user(id).get("pwd").getAsString());
        Host.login(phone, "newpass21");
    }

    @Test
    public void changePhoneAfterPasswordCheck() {
        String phone = "13712040022", newPhone = "13712040023";
        String id = Accounts.register(phone, "secret22");
        settings(phone, "secret22").findViewById(R.id.tv_change_phone).performClick();
        ChangePhoneActivity change = Host.follow(ChangePhoneActivity.class, 5000);
        Host.idle();
        Accounts.type(change, R.id.edPwd, "wrongpwd");
        Host.click(change, R.id.btnNext);
        Host.idle();
        // A dialog has to be confirmed with tvOk before the password is checked; a wrong one then
        // gives the wrong-login toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        Accounts.awaitToast("手机号或密码错误");

        Accounts.type(change, R.id.edPwd, "secret22");
        Host.click(change, R.id.btnNext);
        Host.idle();
        // With the right password the same confirm dialog leads to the step that shows edNewPhone.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tvOk).performClick();
        Host.idleUntil(() -> change.findViewById(R.id.edNewPhone) != null && change.findViewById(R.id.edNewPhone).isShown(), 10000);
        Accounts.type(change, R.id.edNewPhone, newPhone);
        // The code is sent to the new number, not the old one, so it is awaited for newPhone.
        String old = Host.smsCode(newPhone);
        Host.click(change, R.id.btnSendSmsCode);
        Accounts.type(change, R.id.edSmsCode, Accounts.awaitCode(newPhone, old));
        Host.click(change, R.id.btnConfirm);
        // Confirming must move the account to the new phone and return to login, where the new
        // phone works with the unchanged password.
        Host.follow(LoginActivity.class, 10000);
        assertEquals(newPhone, Accounts.user(id).get("phone").getAsString());
        Host.login(newPhone, "secret22");
    }
}
