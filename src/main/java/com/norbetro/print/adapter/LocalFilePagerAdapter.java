/*
 * Supplies the four file-type pages of a ViewPager: the Word, PDF, Excel and PowerPoint fragments,
 * in that order.
 */
package com.norbetro.print.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norbetro.print.ui.file.ExcelFragment;
import com.norbetro.print.ui.file.PDFFragment;
import com.norbetro.print.ui.file.PPTFragment;
import com.norbetro.print.ui.file.WordFragment;

/**
 * 文件的viewpager
 */

public class LocalFilePagerAdapter extends FragmentPagerAdapter {

    /**
     * Page indexes used by getItem; getCount returns 4 to match these four constants.
     */
    private static final int WORD_FRAGMENT = 0;
    private static final int PDF_FRAGMENT = 1;
    private static final int EXCEL_FRAGMENT = 2;
    private static final int PPT_FRAGMENT = 3;

    public LocalFilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0–3 return null, but getCount keeps the pager from asking for them.
        // FragmentPagerAdapter calls getItem only when it holds no fragment for that position yet.
        Fragment fragment = null;
        switch (position) {
            case WORD_FRAGMENT:
                fragment = new WordFragment();
                break;
            case PDF_FRAGMENT:
                fragment = new PDFFragment();
                break;
            case EXCEL_FRAGMENT:
                fragment = new ExcelFragment();
                break;
            case PPT_FRAGMENT:
                fragment = new PPTFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }
}
