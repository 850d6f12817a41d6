package com.norbetro.print.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the employment screens, one fragment each. Optional tab views (same order as the
 * fragments) are handed out for TabLayout custom tabs.
 */
public class EmFragmentAdapter extends FragmentPagerAdapter {
    private Context mContext;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<View> mViewList;

    public EmFragmentAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public EmFragmentAdapter(FragmentManager fm, Context context, List<View> viewList) {
        super(fm);
        mContext = context;
        mViewList = viewList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        mFragmentList = fragmentList;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    /**
     * Tab view for page position, or null when no tab views were given.
     */
    public View getTitleView(int position) {
        return mViewList == null ? null : mViewList.get(position);
    }
}
