package com.norbetro.print;

import com.norbetro.print.yinduoduo.MainActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The program's start (mvn -Pstart test): the launcher intent opens LaunchActivity, the splash
 * goes on to the welcome screen, the seed account logs in and the main screen comes up. Each
 * screen is written to target/start as a view tree (.txt) and a picture (.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class Start {

    @Test
    public void start() throws Exception {
        File screens = new File("target/start");
        MainActivity main = StartTest.launchAndLogin(screens);
        // the main screen's network answers arrive on the main looper
        Host.sleep(1500);
        Host.idle();
        Host.writeScreen(main, screens, "4-main-loaded");
        System.out.println("Main screen written to " + new File(screens, "4-main-loaded.png").getAbsolutePath());
    }
}
