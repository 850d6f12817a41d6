package com.norbetro.print.ui.base;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.norbetro.print.yinduoduo.R;

/**
 * Activity whose layout holds a Toolbar (id toolbar) used as the action bar, with its title
 * centred in the toolbar's tv_title; the navigation icon goes back.
 */
public abstract class ToolBarActivity extends BaseActivity {

    private Toolbar mToolbar;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    public Toolbar getmToolbar() {
        return mToolbar;
    }

    protected void setTitleInCenter(String title) {
        TextView titleView = mToolbar == null ? null : (TextView) mToolbar.findViewById(R.id.tv_title);
        if (titleView != null) {
            titleView.setText(title);
        } else {
            setTitle(title);
        }
    }
}
