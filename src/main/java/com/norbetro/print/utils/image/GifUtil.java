/*
 * Picks an activity's root view group: the content frame on API levels above 19, otherwise the
 * window decor view's root.
 */
package com.norbetro.print.utils.image;

import android.app.Activity;
import android.os.Build;
import android.view.ViewGroup;

public class GifUtil {
    private static ViewGroup getRootGroup(Activity activity) {
        return Build.VERSION.SDK_INT > 19 ? ((ViewGroup) activity.findViewById(android.R.id.content)) : ((ViewGroup) activity.getWindow().getDecorView().getRootView());
    }
}
