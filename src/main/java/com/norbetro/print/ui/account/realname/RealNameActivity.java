/*
 * Hosts the real-name verification flow, starting at RealNameStep1Fragment with the toolbar
 * hidden. When the activity receives a new intent, it passes the intent's data string to the one
 * registered OnRealNameFinishedListener.
 */
package com.norbetro.print.ui.account.realname;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

public class RealNameActivity extends BaseFragmentActivity {
    public OnRealNameFinishedListener onRealNameFinishedListener;

    @Override
    protected void handleIntent(Intent data) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        // The toolbar is hidden before the first fragment is handed to the base activity.
        setToolBarVisible(false);
        return new RealNameStep1Fragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getDataString returns null when the intent has no data URI, and the listener then
        // receives null. With no listener set, the result is dropped. Calling the setter again
        // replaces the previous listener.
        String result = intent.getDataString();
        if(onRealNameFinishedListener != null){
            onRealNameFinishedListener.onRealNameFinished(result);
        }
    }

    public void setOnRealNameFinishedListener(OnRealNameFinishedListener onRealNameFinishedListener) {
        this.onRealNameFinishedListener = onRealNameFinishedListener;
    }

    public interface OnRealNameFinishedListener{
        void onRealNameFinished(String result);
    }
}
