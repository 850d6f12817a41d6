/*
 * Checks the settings screen and the app's reaction to network changes in a Robolectric test with
 * a paused looper. The first test opens Settings from the Mine tab, clears a temp file through the
 * cache action, and signs out. It then checks the login intent's flags, the reset user and the
 * prefilled phone. The second feeds connectivity broadcasts through network(), which sets the
 * shadow's active network before broadcasting. It checks the static AppConfig.NETISAVAILABLE flag,
 * the single loss toast, and that login is refused while offline.
 */
package com.norbetro.print.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norbetro.print.Host;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.utils.Constants;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.SettingActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The settings screen with clear cache, version and sign-out; the network watch. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void settingsClearTheCacheAndSignOutToTheLoginScreen() throws Exception {
        MainActivity main = Shell.login("13711030041");
        Shell.click(main, R.id.tab_mine);
        Shell.click(main, R.id.ll_setting);
        SettingActivity setting = (SettingActivity) Host.next();
        // The version label must show exactly v1.0.
        assertEquals("v1.0", Host.text(setting, R.id.tv_version));

        File temp = new File(Constants.FILE_TEMP_DIR, "print.pdf");
        temp.getParentFile().mkdirs();
        // createNewFile returns false if the file already exists, so the test fails early unless
        // the clear action below is what removes it.
        assertTrue(temp.createNewFile());
        Shell.click(setting, R.id.tv_clear_cache);
        assertFalse(temp.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        Shell.click(setting, R.id.tv_sign_out);
        // Sign-out asks for confirmation, and only the dialog's tvConfirm button carries it out.
        Shell.click(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        Intent login = Shell.started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK together, so the login screen replaces
        // the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        // After sign-out the cached user's id falls back to "0".
        assertEquals("0", YDApplication.getUser_2().getUserId());
        // The login screen opened from that intent is expected to prefill the phone of the user
        // who just signed out.
        assertEquals("13711030041", Host.text(Host.open(LoginActivity.class, login), R.id.ed_phone_num));
    }

    @Test
    public void losingTheNetworkIsToldOnceAndLoginWaitsForIt() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        network(connectivity, NetworkInfo.State.DISCONNECTED);
        try {
            assertFalse(AppConfig.NETISAVAILABLE);
            assertEquals("网络连接不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            network(connectivity, NetworkInfo.State.DISCONNECTED);
            // A second DISCONNECTED broadcast must show no toast, so the loss is only announced
            // once.
            assertNull(ShadowToast.getTextOfLatestToast());

            LoginActivity login = Host.open(LoginActivity.class, new Intent(app, LoginActivity.class));
            Shell.type(login, R.id.ed_phone_num, "13800138000");
            Shell.type(login, R.id.ed_pwd, "123456");
            Shell.click(login, R.id.btn_login);
            assertEquals(app.getString(R.string.common_net_none), ShadowToast.getTextOfLatestToast());
            // With no network, login shows the no-network message and no activity is started.
            assertNull(Shell.startedName());
        } finally {
            // Restoring CONNECTED in finally sets the static flag back to true even when an
            // assertion above fails.
            network(connectivity, NetworkInfo.State.CONNECTED);
        }
        assertTrue(AppConfig.NETISAVAILABLE);
    }

    /** The system's broadcast when the network comes or goes. */
    private void network(ConnectivityManager connectivity, NetworkInfo.State state) {
        // The shadow's active network is set to Wi-Fi, subtype 0, available, in the matching state
        // before the broadcast, so whatever handles CONNECTIVITY_ACTION reads the new state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Host.idle();
    }
}
