/*
 * Hosts the phone-change flow by hiding the base toolbar and starting with the step-one fragment,
 * which itself moves on to step two.
 */
package com.norbetro.print.ui.account.phone;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class ChangePhoneActivity extends BaseFragmentActivity {

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        setToolBarVisible(false);
        return new ChangePhoneStep1Fragment();
    }
}
