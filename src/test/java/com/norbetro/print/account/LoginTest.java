/*
 * Drives the login screens end to end under Robolectric and checks the outcome in two places:
 * YDApplication's current user and the server's stored user records, read through Accounts.user.
 * Each test gets a fresh start in setUp and uses a phone number of its own. It then opens an
 * activity, types and clicks, and follows the next activity within a timeout. The QQ and WeChat
 * tests set the identity they log in with as system properties before the click and clear them in
 * finally, so no later test inherits them. With the looper paused, screens only advance inside
 * Host's idle, idleUntil and follow calls.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.norbetro.print.Host;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.bind.AccountBindActivity;
import com.norbetro.print.ui.account.bind.WXBindPhoneActivity;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.regist.SmsCodeActivity;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.YDApplication;
import com.norbetro.print.yinduoduo.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** Logging in with a password, with a phone from outside, and through QQ and WeChat. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginTest {

    @Before
    public void setUp() {
        // Runs before every test; the later checks that the user id is still "0" after a refused
        // login assume nobody is logged in at the start.
        Accounts.freshStart();
    }

    @Test
    public void passwordLoginChecksInputAndPassword() {
        // Each test uses a different number from 13712040001 upward, so accounts registered by one
        // test never collide with another's.
        String phone = "13712040001";
        String id = Accounts.register(phone, "secret1");
        LoginActivity login = Host.open(LoginActivity.class, Accounts.intent(LoginActivity.class));
        // Seven digits instead of eleven: the click is expected to stop at the phone warning line
        // under the field.
        Accounts.type(login, R.id.ed_phone_num, "1371204");
        Host.click(login, R.id.btn_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_phone_toast).getVisibility());

        Accounts.type(login, R.id.ed_phone_num, phone);
        // A three-letter password shows the password warning line; an empty one instead gives the
        // "请输入密码" (enter a password) toast, read at once with Accounts.toast rather than awaited.
        Accounts.type(login, R.id.ed_pwd, "abc");
        Host.click(login, R.id.btn_login);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_pwd_toast).getVisibility());
        Accounts.type(login, R.id.ed_pwd, "");
        Host.click(login, R.id.btn_login);
        assertEquals("请输入密码", Accounts.toast());

        // A well-formed but wrong password is expected to come back as the "手机号或密码错误" (wrong phone
        // or password) toast, with the app's user id left at "0".
        Accounts.type(login, R.id.ed_pwd, "wrong1");
        Host.click(login, R.id.btn_login);
        Accounts.awaitToast("手机号或密码错误");
        assertEquals("0", YDApplication.getUser_2().getUserId());

        // The wrong password stays, but the number was never registered, so a different error
        // toast is expected than the one above.
        Accounts.type(login, R.id.ed_phone_num, "13712049999");
        Host.click(login, R.id.btn_login);
        // the .NET answer's text message is shown as its text
        Accounts.awaitToast("该手机号未注册");

        // After a good login the app's user must carry the registered id, the phone as user name,
        // and exactly the token the server stored for that user.
        Host.loginWith(login, phone, "secret1");
        assertEquals(id, YDApplication.getUser_2().getUserId());
        assertEquals(phone, YDApplication.getUser_2().getUserName());
        assertEquals(Accounts.user(id).get("token").getAsString(), YDApplication.getUser_2().getToken());
    }

    /** An outside app hands a phone to the launcher; the day's signed phone login opens the print tab. */
    @Test
    public void phoneFromOutsideLogsInToPrintTab() {
        String phone = "13712040002";
        String id = Accounts.register(phone, "secret2");
        // All four runtime permissions are granted before the launcher opens, because the test
        // expects the launch to reach MainActivity without any user input.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The "LoginPhoneForStudy" extra carries only the phone and no password; the launch must
        // still end in MainActivity within 20 seconds with that phone's account logged in.
        Intent outside = Accounts.intent(LaunchActivity.class).putExtra("LoginPhoneForStudy", phone);
        Host.open(LaunchActivity.class, outside);
        MainActivity main = Host.follow(MainActivity.class, 20000);
        // Lets pending main-thread work run, so the tab selection is in place before tab_print is
        // checked.
        Host.idle();
        assertTrue(main.findViewById(R.id.tab_print).isSelected());
        assertEquals(id, YDApplication.getUser_2().getUserId());
    }

    /** A QQ identity not yet known binds a new phone (with its SMS code), which makes an account; then it logs in directly. */
    @Test
    public void qqLoginBindsPhoneThenLogsIn() {
        String phone = "13712040003";
        // The QQ login takes its identity from these properties; the assertion on "nick" below
        // expects the QQ name to become the new account's nick.
        System.setProperty("umeng.stub.uid", "qq-" + phone);
        System.setProperty("umeng.stub.name", "QQ小明");
        try {
            LoginActivity login = Host.open(LoginActivity.class, Accounts.intent(LoginActivity.class));
            Host.click(login, R.id.tv_qq_login);
            WXBindPhoneActivity bind = Host.follow(WXBindPhoneActivity.class, 10000);
            Accounts.type(bind, R.id.ed_phone, phone);
            // The code known before the send is captured first and handed to awaitCode as the old
            // one, so the code typed is the one sent by this bind.
            String old = Host.smsCode(phone);
            Host.click(bind, R.id.btn_bind);
            SmsCodeActivity sms = Host.follow(SmsCodeActivity.class, 5000);
            Accounts.typeDigits(sms, Accounts.awaitCode(phone, old));
            // A QQ identity that makes a new account lands on the authentication offer rather than
            // on MainActivity.
            Host.follow(AuthenticateDescActivity.class, 10000);
            String id = YDApplication.getUser_2().getUserId();
            assertEquals(phone, Accounts.user(id).get("phone").getAsString());
            assertEquals("QQ小明", Accounts.user(id).get("nick").getAsString());

            // freshStart logs the app out but the account made by the bind stays on the server, so
            // the same QQ identity now goes straight to MainActivity with the same id.
            Accounts.freshStart();
            login = Host.open(LoginActivity.class, Accounts.intent(LoginActivity.class));
            Host.click(login, R.id.tv_qq_login);
            Host.follow(MainActivity.class, 10000);
            assertEquals(id, YDApplication.getUser_2().getUserId());
        } finally {
            System.clearProperty("umeng.stub.uid");
            System.clearProperty("umeng.stub.name");
        }
    }

    /** WeChat answers through WXEntryActivity; an unknown identity binds an existing account's phone, then main opens. */
    @Test
    public void weChatLoginBindsExistingPhone() {
        String phone = "13712040004";
        String id = Accounts.register(phone, "secret4");
        // WeChat uses the same property; the stored open id gets a "wx-" prefix, as the last
        // assertion of this test checks.
        System.setProperty("umeng.stub.uid", "wx-code-" + phone);
        try {
            LoginActivity login = Host.open(LoginActivity.class, Accounts.intent(LoginActivity.class));
            Host.click(login, R.id.tv_wx_login);
            // The WeChat answer is expected to pass through WXEntryActivity before the bind screen
            // opens.
            Host.follow(WXEntryActivity.class, 5000);
            WXBindPhoneActivity bind = Host.follow(WXBindPhoneActivity.class, 10000);
            // With ten digits the bind button must stay disabled.
            Accounts.type(bind, R.id.ed_phone, "1371204000");
            assertFalse(bind.findViewById(R.id.btn_bind).isEnabled());
            Accounts.type(bind, R.id.ed_phone, phone);
            String old = Host.smsCode(phone);
            Host.click(bind, R.id.btn_bind);
            SmsCodeActivity sms = Host.follow(SmsCodeActivity.class, 5000);
            String code = Accounts.awaitCode(phone, old);
            // A changed code must be refused with the "验证码错误" (wrong code) toast before the right
            // one is typed. Because the phone already belongs to an account, the right code leads
            // to MainActivity, not the authentication offer.
            Accounts.typeDigits(sms, Accounts.wrong(code));
            Accounts.awaitToast("验证码错误");
            Accounts.typeDigits(sms, code);
            Host.follow(MainActivity.class, 10000);
            assertEquals(id, YDApplication.getUser_2().getUserId());
            assertEquals("wx-wx-code-" + phone, Accounts.user(id).get("wxOpenId").getAsString());
        } finally {
            System.clearProperty("umeng.stub.uid");
        }
    }

    /** The Mine tab's account binding: QQ and WeChat bound to the logged-in account, then QQ unbound. */
    @Test
    public void bindAndUnbindQqAndWeChat() {
        String phone = "13712040005";
        String id = Accounts.register(phone, "secret5");
        // One property serves both bindings: QQ stores it as given, WeChat as "wx-" plus it, so
        // qqOpenId is expected as "bind-13712040005" and wxOpenId as "wx-bind-13712040005".
        System.setProperty("umeng.stub.uid", "bind-" + phone);
        try {
            View main = Accounts.mine(phone, "secret5");
            Host.click(main, R.id.tv_bind_account);
            AccountBindActivity bind = Host.follow(AccountBindActivity.class, 5000);
            // The bind states load after the screen opens, so the test polls until QQ reads "未绑定"
            // (not bound) before tapping it.
            Host.idleUntil(() -> Host.text(bind, R.id.tv_qq_bind_state).equals("未绑定"), 10000);
            Host.click(bind, R.id.tv_qq_bind_state);
            Host.idleUntil(() -> Host.text(bind, R.id.tv_qq_bind_state).equals("已绑定"), 10000);
            assertEquals("bind-" + phone, Accounts.user(id).get("qqOpenId").getAsString());

            Host.click(bind, R.id.tv_wx_bind_state);
            Host.follow(WXEntryActivity.class, 5000);
            Host.idleUntil(() -> Host.text(bind, R.id.tv_wx_bind_state).equals("已绑定"), 10000);
            assertEquals("wx-bind-" + phone, Accounts.user(id).get("wxOpenId").getAsString());

            // Tapping a bound QQ row asks for confirmation; tvOk in the latest dialog confirms it,
            // after which the label returns to "未绑定" and the server record no longer has qqOpenId.
            Host.click(bind, R.id.tv_qq_bind_state);
            ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
            Host.idleUntil(() -> Host.text(bind, R.id.tv_qq_bind_state).equals("未绑定"), 10000);
            assertFalse(Accounts.user(id).has("qqOpenId"));
        } finally {
            System.clearProperty("umeng.stub.uid");
        }
    }
}
