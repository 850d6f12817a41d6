/*
 * Hosts the password-reset flow by hiding the base toolbar and starting at the step-one fragment;
 * the incoming intent is ignored.
 */
package com.norbetro.print.ui.account.pwd;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class ResetPwdActivity extends BaseFragmentActivity {
    @Override
    protected BaseFragment getFirstFragment() {
        setToolBarVisible(false);
        return new ResetPwdStep1Fragment();
    }

    @Override
    protected void handleIntent(Intent intent) {

    }
}
