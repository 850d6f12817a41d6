package com.norbetro.print;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.norbetro.print.ui.account.login.LoginActivity;
import com.norbetro.print.yinduoduo.LaunchActivity;
import com.norbetro.print.yinduoduo.MainActivity;
import com.norbetro.print.yinduoduo.R;
import com.norbetro.print.yinduoduo.WelcomeActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The program's start (mvn -Pstart test): the launcher intent opens LaunchActivity, the splash
 * goes on to the welcome screen, a person logs in with the seed account (stubs/server/seed.json)
 * and the main screen comes up. Each screen is written to target/start as text and PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    static final String PHONE = System.getProperty("start.phone", "13800000001");
    static final String PASSWORD = System.getProperty("start.password", "123456");

    @Test
    public void start() throws Exception {
        File out = new File("target/start");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Host.writeScreen(Host.open(LaunchActivity.class, launcher), out, "1-launch");

        WelcomeActivity welcome = Host.follow(WelcomeActivity.class, 20000);
        Host.writeScreen(welcome, out, "2-welcome");

        welcome.findViewById(R.id.btn_login).performClick();
        LoginActivity login = Host.follow(LoginActivity.class, 5000);
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText(PHONE);
        ((EditText) login.findViewById(R.id.ed_pwd)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();

        MainActivity main = Host.follow(MainActivity.class, 20000);
        Host.idleUntil(() -> true, 2000);
        Host.sleep(1000);
        Host.idle();
        Host.writeScreen(main, out, "3-main");
        System.out.println("Main screen written to " + new File(out, "3-main.png").getAbsolutePath());
    }
}
