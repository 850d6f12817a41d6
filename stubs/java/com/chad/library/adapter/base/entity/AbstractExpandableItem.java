// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

public abstract class AbstractExpandableItem<T> implements IExpandable<T> {

    private boolean mExpandable = false;
    private List<T> mSubItems;

    @Override
    public boolean isExpanded() {
        return mExpandable;
    }

    @Override
    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    @Override
    public List<T> getSubItems() {
        return mSubItems;
    }

    public void setSubItems(List<T> list) {
        mSubItems = list;
    }
}
