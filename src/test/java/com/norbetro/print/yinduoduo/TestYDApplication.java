package com.norbetro.print.yinduoduo;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric (picked up by name for YDApplication): Fresco's native
 * loader runs in test mode, and Bugly's crash handler is taken back out after the real start-up,
 * so that an exception on a background thread fails the test instead of ending the JVM.
 */
public class TestYDApplication extends YDApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
