/*
 * Contract for an indicator bound to a ViewPager, optionally at an initial position. Since it
 * extends OnPageChangeListener, it can itself be registered for the pager's page callbacks.
 */
package com.norbetro.print.openfire;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    public void setViewPager(ViewPager view);

    public void setViewPager(ViewPager view, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
