/*
 * Drives a first run end to end: grants the permissions asked for at launch, opens the launcher's
 * activity, follows the splash to the welcome screen, taps login and signs in with the seed
 * account. launchAndLogin is also called by Start with a folder, so each screen is saved as text
 * and a picture. The test itself passes null and checks the user held after login and the main
 * screen's first tab.
 */
package com.norbetro.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.ui.home.HomeFragment;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;
import com.norbetro.print.yinduoduo.YDApplication;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/** The launcher leads a new user through the splash and login to the main screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /** The seed student account of stubs/server/seed.json. */
    static final String PHONE = "13800138000";
    /**
     * Password of the seed account whose phone is PHONE.
     */
    static final String PASSWORD = "123456";

    @Test
    public void launcherReachesMainScreenAfterLogin() throws IOException {
        MainActivity main = launchAndLogin(null);
        // After login, the application holds the user whose name is the phone typed in.
        assertEquals(PHONE, YDApplication.getUser_2().getUserName());
        // The first fragment added is home, because route defaults to tab 0 while mCurrentIndex is
        // still -1.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        // The home tab is the only one showSelected marks after that first switch.
        assertTrue(main.findViewById(R.id.tab_home).isSelected());
    }

    /** Starts the program from its launcher intent and logs in; writes each screen when a folder is given. */
    static MainActivity launchAndLogin(File screens) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The application under test must be the program's own YDApplication.
        assertTrue(app instanceof YDApplication);
        // the person answers the launcher's permission request with yes
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The launcher intent comes from the manifest and must point at LaunchActivity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        write(Host.open(LaunchActivity.class, launcher), screens, "1-launch");

        // Up to 20 seconds are allowed for the splash to hand on to the welcome screen.
        WelcomeActivity welcome = Host.follow(WelcomeActivity.class, 20000);
        write(welcome, screens, "2-welcome");
        // Tapping login starts LoginActivity, which follow then opens.
        welcome.findViewById(R.id.btn_login).performClick();
        // loginWith types both fields, taps login and waits up to 20 seconds for MainActivity.
        MainActivity main = Host.loginWith(Host.follow(LoginActivity.class, 5000), PHONE, PASSWORD);
        write(main, screens, "3-main");
        return main;
    }

    /**
     * With a null folder nothing is written, so the plain test leaves no files.
     */
    private static void write(Activity activity, File screens, String name) throws IOException {
        if (screens != null) {
            Host.writeScreen(activity, screens, name);
        }
    }
}
