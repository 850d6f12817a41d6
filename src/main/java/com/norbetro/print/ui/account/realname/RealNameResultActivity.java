/*
 * Picks the screen that shows a real-name verification result, based on the intent extras and
 * AccountPresenter.isRealName. A verified user sees RealNameSuccessFragment when the "data" extra
 * is "result", and RealNameInfoFragment otherwise. An unverified user sees RealNameFailedFragment
 * with the "msg" extra.
 */
package com.norbetro.print.ui.account.realname;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norbetro.print.presenter.impl.AccountPresenter;
import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class RealNameResultActivity extends BaseFragmentActivity {
    String msg = null;
    String data = "";

    @Override
    protected void handleIntent(Intent data) {
        // getStringExtra returns null when the extra is absent, so both fields can end up null,
        // including data despite its "" default.
        msg = data.getStringExtra("msg");
        this.data = data.getStringExtra("data");
    }

    @Override
    protected BaseFragment getFirstFragment() {
        BaseFragment fragment;
        if (AccountPresenter.isRealName()) {
            // TextUtils.equals allows null, so a missing "data" extra gives RealNameInfoFragment.
            fragment = TextUtils.equals("result", data) ? new RealNameSuccessFragment() : new RealNameInfoFragment();
        } else {
            fragment = new RealNameFailedFragment();
            Bundle args = new Bundle();
            // msg may be null; RealNameFailedFragment then sets a null error text.
            args.putString("msg", msg);
            fragment.setArguments(args);
        }

        return fragment;
    }
}
