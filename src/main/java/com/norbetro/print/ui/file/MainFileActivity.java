/*
 * Hosts one of four file screens, chosen by the int extra fragment_index: 0 UploadFromPCFragment,
 * 1 UploadQQFileListFragment, 2 UploadWXFileListFragment, and 3 or any other value
 * LocalFileFragment.
 */
package com.norbetro.print.ui.file;

import android.content.Intent;

import com.norbetro.print.ui.base.BaseFragment;
import com.norbetro.print.ui.base.BaseFragmentActivity;

/**
 * @hide 承载文件界面
 */
public class MainFileActivity extends BaseFragmentActivity {

    /**
     * handleIntent must set this before getFirstFragment reads it; otherwise the first screen is
     * index 0.
     */
    private int mFragmentIndex = 0;

    @Override
    protected BaseFragment getFirstFragment() {
        // The toolbar is hidden before the first fragment is chosen.
        setToolBarVisible(false);
        BaseFragment baseFragment;
        //指定首个fragment
        switch (mFragmentIndex) {
            case 0:
                baseFragment = new UploadFromPCFragment();
                break;
            case 1:
                baseFragment = new UploadQQFileListFragment();
                break;
            case 2:
                baseFragment = new UploadWXFileListFragment();
                break;
            case 3:
                baseFragment = new LocalFileFragment();
                break;
            default:
                baseFragment = new LocalFileFragment();
                break;
        }
        return baseFragment;
    }

    @Override
    protected void handleIntent(Intent intent) {
        mFragmentIndex = intent.getIntExtra("fragment_index", 0);
    }
}
