/*
 * Pages through a list of image items, one preview fragment per item. Each page shows either the
 * filtered path or the original path of its item. Fragment state is saved and restored by the base
 * adapter.
 */
package com.norbetro.print.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norbetro.print.bean.file.FilterItem;
import com.norbetro.print.ui.common.ImgPreviewFragment;

import java.util.ArrayList;

public class ImgPreviewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The caller's list object is kept, not copied, so later changes to it show up here once the
     * pager is notified.
     */
    private ArrayList<FilterItem> mFilterList;

    public ImgPreviewPagerAdapter(FragmentManager fm, ArrayList<FilterItem> filterList) {
        super(fm);
        mFilterList = filterList;
    }

    @Override
    public Fragment getItem(int position) {
        FilterItem item = mFilterList.get(position);
        String url;
        // The filtered image is shown only when the item's flag is set; otherwise the original
        // path is used.
        if (item.isShowFilter()) {
            url = item.getFilterPath();
        } else {
            url = item.getOriginalPath();
        }
        return ImgPreviewFragment.newInstance(url);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of an exception.
        return mFilterList == null ? 0 : mFilterList.size();
    }
}
