/*
 * Holds the branch shared by the realname screens and two helpers that relaunch MainActivity at a
 * tab index and finish the calling activity.
 */
package com.norbetro.print.ui.account.realname;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseActivity;
import com.norbetro.print.yinduoduo.MainActivity;

public class UIController {
    public static final int BRANCH_UPLOAD = 0;
    public static final int BRANCH_PRINT = 1;
    public static final int BRANCH_MINE = 2;
    public static final int BRANCH_SCAN = 3;

    /**
     * This is static and mutable, so its value is shared by every screen that reads it; the
     * default 0 equals BRANCH_UPLOAD, which routes back to the print tab.
     */
    public static int mBranch = 0;

    public static void go2Print(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // The print helper sends index 1 and go2Mine sends 4; finishing the caller takes the
        // current realname screen off the back stack.
        intent.putExtra("currentIndex", 1);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void go2Mine(BaseActivity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("currentIndex", 4);
        activity.startActivity(intent);
        activity.finish();
    }
}
