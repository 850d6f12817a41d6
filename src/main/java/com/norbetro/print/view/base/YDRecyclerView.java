/*
 * A RecyclerView that swaps with an optional empty view. Whenever the adapter is set or reports a
 * change, insertion or removal, checkData shows the empty view and hides the list if the item
 * count is zero, and does the reverse otherwise. The one observer is moved from the old adapter to
 * the new one on each setAdapter, so only the current adapter drives the check.
 */
package com.norbetro.print.view.base;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YDRecyclerView extends RecyclerView {
    private View mEmptyView;

    public YDRecyclerView(Context context) {
        super(context);
    }

    public YDRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YDRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        //检测设置的适配器，有就先把之前的removeListener掉，然后再绑定
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        checkData();
    }

    /**
     * Only these three callbacks re-check; range changes and moves keep the item count and are not
     * watched.
     */
    private AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            //重写三个数据改变的api，当发生变化的时候调用检测的方法。
            checkData();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkData();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkData();
        }
    };

    private void checkData() {
        // Does nothing until both an empty view and an adapter exist; setAdapter and
        // setEmptyLayout can come in either order, and the later call runs the first real check.
        if (mEmptyView != null && getAdapter() != null) {
            //检测的原则就是把数据大小作为标准判断的
            boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Call this after the list is in its parent; with no parent the view is inflated but never
     * added to the hierarchy.
     */
    public void setEmptyLayout(int layoutId, Context context) {
        // Inflated against the list's parent and added beside the list, so it can be shown.
        ViewGroup parent = getParent() instanceof ViewGroup ? (ViewGroup) getParent() : null;
        mEmptyView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        if (parent != null) {
            // Index plus one places the empty view right after the list among its siblings.
            parent.addView(mEmptyView, parent.indexOfChild(this) + 1);
        }
        checkData();
    }
}
