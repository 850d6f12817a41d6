// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served on Maven Central): only the members this app calls.
package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter whose rows are bound by {@link #convert}; adds a header row, a footer row, an empty view
 * shown while the data is empty and a load-more row at the end.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int SCALEIN = 0x00000002;
    static final int HEADER_VIEW = 0x00000111;
    static final int LOADING_VIEW = 0x00000222;
    static final int FOOTER_VIEW = 0x00000333;
    static final int EMPTY_VIEW = 0x00000555;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;
    private int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoadMoreEnable;
    private boolean mNextLoadEnable = true;
    private boolean mLoading;
    private boolean mLoadFail;
    private boolean mOpenAnimationEnable;
    private int mLastAnimatedPosition = -1;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * Unlike the library, which also turns load-more back on when a load-more listener is set,
     * this stub leaves mLoadMoreEnable as setEnableLoadMore last left it.
     */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadFail = false;
        mLastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public void addData(T data) {
        mData.add(data);
        notifyInserted(mData.size() - 1, 1);
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyInserted(mData.size() - newData.size(), newData.size());
    }

    public void addData(int position, Collection<? extends T> newData) {
        mData.addAll(position, newData);
        notifyInserted(position, newData.size());
    }

    private void notifyInserted(int position, int count) {
        if (mData.size() == count) {
            // the empty view and the load-more row change with the first rows
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(position + getHeaderLayoutCount(), count);
        }
    }

    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
            return;
        }
        int internalPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(internalPosition);
        notifyItemRangeChanged(internalPosition, mData.size() - position);
    }

    public int getHeaderLayoutCount() {
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout != null && mFooterLayout.getChildCount() > 0 ? 1 : 0;
    }

    private int getEmptyViewCount() {
        return mEmptyLayout != null && mEmptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mLoadMoreEnable && !mData.isEmpty() ? 1 : 0;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header.getContext());
        }
        return addToRow(mHeaderLayout, header);
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer.getContext());
        }
        return addToRow(mFooterLayout, footer);
    }

    /** Replaces the first header view (or adds it when there is none). */
    public int setHeaderView(View header) {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return addHeaderView(header);
        }
        mHeaderLayout.removeViewAt(0);
        mHeaderLayout.addView(header, 0);
        return 0;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    private static LinearLayout newRowLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int addToRow(LinearLayout row, View view) {
        row.addView(view);
        if (row.getChildCount() == 1) {
            notifyDataSetChanged();
        }
        return row.getChildCount() - 1;
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
                    lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height));
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(view);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        int old = getLoadMoreViewCount();
        mRequestLoadMoreListener = requestLoadMoreListener;
        mLoadMoreEnable = true;
        mNextLoadEnable = true;
        mLoading = false;
        mLoadFail = false;
        if (old != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    public void setEnableLoadMore(boolean enable) {
        int old = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        if (old != getLoadMoreViewCount()) {
            notifyDataSetChanged();
        }
    }

    public void loadMoreComplete() {
        setLoadMoreState(true, false);
    }

    public void loadMoreEnd() {
        setLoadMoreState(false, false);
    }

    public void loadMoreFail() {
        setLoadMoreState(mNextLoadEnable, true);
    }

    private void setLoadMoreState(boolean nextLoadEnable, boolean fail) {
        mLoading = false;
        mNextLoadEnable = nextLoadEnable;
        mLoadFail = fail;
        if (getLoadMoreViewCount() == 1) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private void bindLoadMoreView(TextView view) {
        view.setText(mLoadFail ? "加载失败，请点我重试" : mNextLoadEnable ? "正在加载中..." : "没有更多数据");
        if (mNextLoadEnable && !mLoadFail && !mLoading) {
            mLoading = true;
            // not from inside the bind pass: the listener usually changes the data
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mRequestLoadMoreListener != null) {
                        mRequestLoadMoreListener.onLoadMoreRequested();
                    }
                }
            });
        }
    }

    /**
     * Only SCALEIN is honoured in this stub, unlike the library, which also offers alpha and
     * slide-in animations. Any other type turns the open animation off here.
     */
    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = animationType == SCALEIN;
    }

    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        // Sub items are inserted only one level deep here, unlike the library, which also inserts
        // the children of sub items that are already expanded.
        if (count > 0) {
            mData.addAll(dataPosition + 1, subItems);
        }
        expandable.setExpanded(true);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeInserted(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    public int collapse(int position, boolean animate) {
        int dataPosition = position - getHeaderLayoutCount();
        T item = getItem(dataPosition);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable expandable = (IExpandable) item;
        List<?> subItems = expandable.getSubItems();
        int count = 0;
        // Here only the unbroken run of rows right after the parent that belong to its sub items
        // is removed. The library also collapses expanded sub items and removes their children.
        while (subItems != null && dataPosition + 1 < mData.size() && subItems.contains(mData.get(dataPosition + 1))) {
            mData.remove(dataPosition + 1);
            count++;
        }
        expandable.setExpanded(false);
        if (animate) {
            notifyItemChanged(position);
            notifyItemRangeRemoved(position + 1, count);
        } else {
            notifyDataSetChanged();
        }
        return count;
    }

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int header = getHeaderLayoutCount();
        if (position < header) {
            return HEADER_VIEW;
        }
        int dataPosition = position - header;
        if (dataPosition < mData.size()) {
            return getDefItemViewType(dataPosition);
        }
        return dataPosition - mData.size() < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case HEADER_VIEW:
                return createBaseViewHolder(detach(mHeaderLayout));
            case FOOTER_VIEW:
                return createBaseViewHolder(detach(mFooterLayout));
            case EMPTY_VIEW:
                return createBaseViewHolder(detach(mEmptyLayout));
            case LOADING_VIEW:
                TextView loadMoreView = new TextView(mContext);
                int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
                loadMoreView.setPadding(0, padding, 0, padding);
                loadMoreView.setGravity(Gravity.CENTER);
                loadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                loadMoreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLoadFail && getLoadMoreViewCount() == 1) {
                            mLoadFail = false;
                            notifyItemChanged(getItemCount() - 1);
                        }
                    }
                });
                return createBaseViewHolder(loadMoreView);
            default:
                return onCreateDefViewHolder(parent, viewType);
        }
    }

    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(mLayoutInflater.inflate(layoutResId, parent, false));
    }

    /**
     * This stub always builds a plain BaseViewHolder, unlike the library, which creates the
     * adapter's own K subclass by reflection when one is declared.
     */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        switch (holder.getItemViewType()) {
            case LOADING_VIEW:
                bindLoadMoreView((TextView) holder.itemView);
                break;
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            default:
                convert(holder, getItem(position - getHeaderLayoutCount()));
                break;
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (mOpenAnimationEnable && type != HEADER_VIEW && type != FOOTER_VIEW && type != EMPTY_VIEW && type != LOADING_VIEW
                && holder.getLayoutPosition() > mLastAnimatedPosition) {
            mLastAnimatedPosition = holder.getLayoutPosition();
            ObjectAnimator.ofFloat(holder.itemView, "scaleX", 0.5f, 1f).setDuration(300).start();
            ObjectAnimator.ofFloat(holder.itemView, "scaleY", 0.5f, 1f).setDuration(300).start();
        }
    }
}
