/*
 * Supplies the print tab's pages. The page count and titles come from the
 * PrintFragment.mPrintIndicators array, while the fragment for each position is fixed in getItem,
 * so the array's order must match positions 0, 1 and 2.
 */
package com.norbetro.print.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norbetro.print.ui.home.PendingPrintFragment;
import com.norbetro.print.ui.home.PrintFragment;
import com.norbetro.print.ui.home.PrintedFragment;
import com.norbetro.print.ui.print.CloudFileFragment;

/**
 * The print tab's three pages, titled by PrintFragment.mPrintIndicators: my files, pending
 * orders and order history.
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for a position, and every
        // position from 2 up gets a PrintedFragment.
        switch (position) {
            case 0:
                return new CloudFileFragment();
            case 1:
                return new PendingPrintFragment();
            default:
                return new PrintedFragment();
        }
    }

    @Override
    public int getCount() {
        // The count follows the array's length, so a longer array would add extra order-history
        // pages.
        return PrintFragment.mPrintIndicators.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PrintFragment.mPrintIndicators[position];
    }
}
