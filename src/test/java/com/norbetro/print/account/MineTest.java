/*
 * Exercises the Mine tab of a logged-in account: the profile card's values, the screen each link
 * starts, the resume polish counter with its HR contact dialog, and the daily sign-in with its
 * card flop. Each test first registers an account and may change fields of that server user
 * through the test endpoint in SERVER before logging in with Accounts.mine. Screen text is
 * compared with the server values read through Accounts.user, with ".0" cut where a number is
 * shown. Activity starts are checked through Accounts.started, and dialogs through ShadowDialog's
 * latest dialog, so each check must run right after the click that causes it.
 */
package com.norbetro.print.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norbetro.print.Host;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.bind.AccountBindActivity;
import com.norbetro.print.ui.account.info.EditMyInfoActivity;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.account.realname.RealNameActivity;
import com.norbetro.print.ui.account.signin.SignInActivity;
import com.norbetro.print.ui.employment.EmploymentFirstActivity;
import com.norbetro.print.ui.msg.ChatMsgActivity;
import com.norbetro.print.ui.share.ShareActivity;
import com.norbetro.print.ui.wallet.WalletActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.SettingActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** The Mine tab: profile card, share reward, resume polish with the HR contact, sign-in, its links and sign-out. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineTest {

    /**
     * Test endpoint that writes one field of a users row. Callers append the user id, then
     * "&field=" and "&value=" with the value URL-encoded.
     */
    static final String SERVER = "http://www.print-app.example/__test/set?table=users&id=";

    @Before
    public void setUp() {
        Accounts.freshStart();
    }

    @Test
    public void profileCardLinksAndSignOut() {
        String phone = "13712040031";
        String id = Accounts.register(phone, "secret31");
        // The nick is set on the server before login, so the Mine tab must show it once the
        // profile loads.
        Host.server(SERVER + id + "&field=nick&value=" + "%E5%B0%8F%E7%BA%A2");
        View main = Accounts.mine(phone, "secret31");
        Host.idleUntil(() -> Accounts.text(main, R.id.tv_user_name).equals("小红"), 10000);
        // rmb is a JSON number whose string form ends in ".0" when whole; for 5.0 the text "5.0"
        // becomes "5", which must appear in tv_rmb.
        assertTrue(Accounts.text(main, R.id.tv_rmb).contains(Accounts.user(id).get("rmb").getAsString().replace(".0", "")));
        assertEquals(View.GONE, main.findViewById(R.id.ll_admin).getVisibility());

        // links and screens are parallel arrays: clicking links[i] must start screens[i], checked
        // through the last started intent's component.
        int[] links = {R.id.rl_person_info, R.id.tv_share_new, R.id.tv_authenticate, R.id.tv_bind_account, R.id.ll_setting,
                R.id.ll_purse, R.id.tv_job, R.id.tv_real_name};
        Class<?>[] screens = {EditMyInfoActivity.class, ShareActivity.class, AuthenticateDescActivity.class, AccountBindActivity.class,
                SettingActivity.class, WalletActivity.class, EmploymentFirstActivity.class, RealNameActivity.class};
        for (int i = 0; i < links.length; i++) {
            Host.click(main, links[i]);
            assertEquals(screens[i].getName(), Accounts.started().getComponent().getClassName());
        }
        // sign-in needs an authenticated account: the "go authenticate" dialog comes instead
        Host.click(main, R.id.rl_singin);
        // Lets the click's work run so the authentication dialog is up before its button is looked
        // up.
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_go_auth).performClick();
        assertEquals(AuthenticateDescActivity.class.getName(), Accounts.started().getComponent().getClassName());

        Host.click(main, R.id.tv_sign_out);
        // Confirming sign-out must reopen the login screen with the user id back at "0" and the
        // signed-out phone already filled in.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 5000);
        assertEquals("0", YDApplication.getUser_2().getUserId());
        assertEquals(phone, Host.text(login, R.id.ed_phone_num));
    }

    /** Five polishes a day light the resume up and bring the HR expert's card, from which a chat opens. */
    @Test
    public void polishFiveTimesContactsHr() {
        String phone = "13712040032";
        Accounts.register(phone, "secret32");
        View main = Accounts.mine(phone, "secret32");
        // Polishes one to four each report their count in the toast ("擦亮成功，今日已擦亮n次…", polished n
        // times today, five polishes allow contacting the HR expert); for n = 3 the text holds
        // "3次". The fifth polish brings the card dialog instead.
        for (int n = 1; n < 5; n++) {
            Host.click(main, R.id.btn_light);
            Accounts.awaitToast("擦亮成功，今日已擦亮" + n + "次，擦亮5次可联系人力专家");
        }
        Host.click(main, R.id.btn_light);
        // The card comes from a server answer, so the test polls until the latest dialog is the
        // one holding tvNick.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvNick) != null, 10000);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("人力专家王老师", ((TextView) card.findViewById(R.id.tvNick)).getText().toString());
        card.findViewById(R.id.btnChat).performClick();
        assertEquals(ChatMsgActivity.class.getName(), Accounts.started().getComponent().getClassName());
    }

    /** The daily sign-in dialog signs once (the profile reloads), then the sign-in page's card flop pays petals. */
    @Test
    public void dailySignInAndCardFlop() {
        String phone = "13712040033";
        String id = Accounts.register(phone, "secret33");
        // With authenStatus set to 2 this test expects the sign-in dialog, where the first test of
        // this file got the authentication prompt instead.
        Host.server(SERVER + id + "&field=authenStatus&value=2");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        View main = Accounts.mine(phone, "secret33");
        // leb is read from the server before signing, and the wait ensures the screen shows that
        // starting value.
        String leb = Accounts.user(id).get("leb").getAsString();
        Host.idleUntil(() -> Accounts.text(main, R.id.tv_leb).contains(leb.replace(".0", "")), 10000);
        Host.click(main, R.id.btn_sign);
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 5000);
        ImageView status = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgSignInStatus);
        // The status image is clicked only once it shows ic_please_sign_in, so the click lands on
        // the sign-in state rather than on an image still loading.
        Host.idleUntil(() -> status.getDrawable() != null
                && shadowOf(status.getDrawable()).getCreatedFromResId() == R.drawable.ic_please_sign_in, 10000);
        status.performClick();
        // One sign-in makes signDays 1; the leb read afterwards is the new balance the screen must
        // catch up to.
        Host.idleUntil(() -> Accounts.user(id).get("signDays").getAsInt() == 1, 10000);
        String signed = Accounts.user(id).get("leb").getAsString().replace(".0", "");
        Host.idleUntil(() -> Accounts.text(main, R.id.tv_leb).contains(signed), 10000);

        Host.click(main, R.id.rl_singin);
        SignInActivity page = Host.follow(SignInActivity.class, 10000);
        assertEquals("1", Host.text(page, R.id.regin_num_tv));
        RecyclerView cards = (RecyclerView) page.findViewById(R.id.rv_values);
        // Only bound view holders can be clicked, so the card at adapter position 2 must be laid
        // out first.
        Host.idleUntil(() -> cards.findViewHolderForAdapterPosition(2) != null, 5000);
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.flipView).performClick();
        // The flop pays petals: the shown number must move off the post-sign value, end equal to
        // the server's leb, and an "award" field must be recorded.
        Host.idleUntil(() -> !Host.text(page, R.id.le_bi_num_tv).equals(signed), 10000);
        assertEquals(Accounts.user(id).get("leb").getAsString().replace(".0", ""), Host.text(page, R.id.le_bi_num_tv));
        assertNotNull(Accounts.user(id).get("award"));
    }
}
