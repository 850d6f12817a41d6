/*
 * Keeps a stack of live activities by listening to the application's lifecycle callbacks. Each
 * created activity is pushed and each destroyed one removed, so the count covers activities
 * created since the singleton was first requested that are not yet destroyed. finishActivity
 * closes an activity and drops it from the record in one call.
 */
package com.norbetro.print.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.norbetro.print.yinduoduo.YDApplication;

import java.util.Stack;

/**
 * 记录打开着的Activity。首次调用 getAppManager() 时注册到 Application，之后创建的 Activity 都会被记录。
 */
public class AppManager implements Application.ActivityLifecycleCallbacks {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    /**
     * Synchronized so that two first callers cannot both create an instance and register the
     * callbacks twice.
     */
    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
            YDApplication.getInstance().registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public int getActivityCount() {
        return activityStack.size();
    }

    /**
     * 移出记录并关闭（尚未关闭时）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            // Removing here and again in onActivityDestroyed is harmless, because removing an
            // absent element does nothing. The isFinishing check avoids calling finish on an
            // activity that is already closing.
            activityStack.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityStack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
