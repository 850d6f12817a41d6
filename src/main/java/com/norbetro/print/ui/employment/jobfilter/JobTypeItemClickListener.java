/*
 * The adapter reports a tapped row by position, the "不限" row included.
 */
package com.norbetro.print.ui.employment.jobfilter;

/**
 * 职位类别条目点击回调（JobTypeRecyclerAdapter → JobFilterActivity）
 */
public interface JobTypeItemClickListener {
    void jobTypeItemClickListener(int position);
}
