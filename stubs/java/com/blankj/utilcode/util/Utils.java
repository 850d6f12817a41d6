// Stand-in for AndroidUtilCode 1.x (not served on Maven Central): only the members this app calls.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;

/** Keeps the Application for the other utils and the stack of live activities (top last). */
public final class Utils {

    private static Application sApplication;
    static final LinkedList<Activity> sActivityList = new LinkedList<>();

    private Utils() {
    }

    public static void init(Application app) {
        sApplication = app;
        sActivityList.clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                setTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                setTop(activity);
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                sActivityList.remove(activity);
            }
        });
    }

    private static void setTop(Activity activity) {
        sActivityList.remove(activity);
        sActivityList.addLast(activity);
    }

    /**
     * Package-private in this stub, unlike the library's getApp, which is public, so here only
     * classes in this package can call it.
     */
    static Application getApp() {
        if (sApplication == null) {
            throw new NullPointerException("u should init first");
        }
        return sApplication;
    }
}
