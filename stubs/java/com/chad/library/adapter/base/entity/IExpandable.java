// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
