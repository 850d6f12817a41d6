package com.norbetro.print.yinduoduo;

import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.facebook.soloader.SoLoader;
import com.norbetro.print.common.AppConfig;
import com.norbetro.print.network.HttpClient;
import com.norbetro.print.ui.account.authenticate.AuthenticateDescActivity;
import com.norbetro.print.ui.account.realname.UIController;
import com.norbetro.print.utils.AppManager;
import com.norbetro.print.yinduoduo.wxapi.WXPayEntryActivity;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * The host's part under Robolectric (picked up by name for YDApplication). Each test is a fresh
 * program start, but Robolectric keeps the app's classes loaded between tests, so the static
 * state that a new process would start without is set back first. Fresco's native loader runs in
 * test mode, and Bugly's crash handler is taken back out after the real start-up, so that an
 * exception on a background thread fails the test instead of ending the JVM.
 */
public class TestYDApplication extends YDApplication {
    @Override
    public void onCreate() {
        clearUser();
        AppConfig.NETISAVAILABLE = true;
        LaunchActivity.mFilePath = null;
        UIController.mBranch = 0;
        AuthenticateDescActivity.mIsSkip = false;
        WXPayEntryActivity.isFromReCharge = false;
        reset(AppManager.class, "instance");
        reset(EventBus.class, "defaultInstance");
        // Retrofit's callbacks go to the main looper of the test that first built it
        reset(HttpClient.class, "retrofit");
        // FileProvider keeps the roots it read, which point into an earlier test's folders
        set(FileProvider.class, "sCache", new HashMap<>());
        // ButterKnife's click guard is re-enabled by a main-looper task that an earlier test may have left unrun
        set(DebouncingOnClickListener.class, "enabled", true);
        SoLoader.setInTestMode();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    private static void reset(Class<?> type, String staticField) {
        set(type, staticField, null);
    }

    private static void set(Class<?> type, String staticField, Object value) {
        try {
            Field field = type.getDeclaredField(staticField);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
