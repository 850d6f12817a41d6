/*
 * Hosts the major-picking flow as a fragment screen that starts at SelectMajorStep1Fragment; the
 * constants hold the request code and the result keys that EditMyInfoActivity reads.
 */
package com.norbetro.print.ui.account.info;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class SelectMajorActivity extends BaseFragmentActivity {
    public static final int SELECT_MAJOR_REQUEST_CODE = 3001;

    public static final String XUE_ID = "xue_id"; // 学部id key
    public static final String CLASS_ID = "class_id";  // 班级（年级）id key
    public static final String MAJOR_ID = "major_id";  // 专业id key
    public static final String MAJOR_NAME = "major_name"; // 专业名字 key

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // The toolbar is hidden before the first fragment is shown.
        setToolBarVisible(false);
        return new SelectMajorStep1Fragment();
    }
}
