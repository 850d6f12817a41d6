/*
 * Defers loading until a fragment is both created and shown, running initData once. onCreateView
 * and setUserVisibleHint both call lazyLoad, so whichever of the two comes last triggers the load.
 * If the hint arrives before the view exists, the first check fails and the later onCreateView
 * runs initData.
 */
package com.norbetro.print.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A BaseFragment that loads its data once, the first time it is both created and visible.
 */
public abstract class YDLazyLoadFragment extends BaseFragment {

    protected boolean isVisible;
    /**
     * Protected, so a subclass can set it back to true to have the next view or visibility change
     * load again.
     */
    protected boolean isFirst = true;
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Marked before lazyLoad so a fragment already visible loads at this point.
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    private void lazyLoad() {
        // isFirst is cleared before initData, so even if initData shows or hides the fragment and
        // re-enters here, it does not run twice.
        if (isPrepared && isVisible && isFirst) {
            isFirst = false;
            initData();
        }
    }

    /**
     * 第一次可见时加载数据
     */
    public abstract void initData();
}
