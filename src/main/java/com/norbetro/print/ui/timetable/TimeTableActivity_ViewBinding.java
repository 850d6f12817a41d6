/*
 * Binds TimeTableActivity's annotated fields to views looked up under a root view, failing at bind
 * time if any id is missing or has the wrong type. Clicks on tv_remark and btn_print are routed to
 * the activity's onViewClicked through debouncing listeners. unbind reverses the work by nulling
 * the fields and detaching both listeners.
 */
package com.norbetro.print.ui.timetable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDScrollView;
import com.norbetro.print.yinduoduo.R;

public class TimeTableActivity_ViewBinding implements Unbinder {
  private TimeTableActivity target;

  private View tvRemarkView;

  private View btnPrintView;

  @UiThread
  public TimeTableActivity_ViewBinding(TimeTableActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set;
    // the activity calls setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeTableActivity_ViewBinding(final TimeTableActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception raised when the view is absent or of
    // another type.
    target.llNoTimeTable = Utils.findRequiredViewAsType(source, R.id.ll_no_time_table, "field 'llNoTimeTable'", LinearLayout.class);
    target.weekNames = Utils.findRequiredViewAsType(source, R.id.weekNames, "field 'weekNames'", LinearLayout.class);
    target.sections = Utils.findRequiredViewAsType(source, R.id.sections, "field 'sections'", LinearLayout.class);
    target.weekPanel1 = Utils.findRequiredViewAsType(source, R.id.weekPanel_1, "field 'weekPanel1'", LinearLayout.class);
    target.weekPanel2 = Utils.findRequiredViewAsType(source, R.id.weekPanel_2, "field 'weekPanel2'", LinearLayout.class);
    target.weekPanel3 = Utils.findRequiredViewAsType(source, R.id.weekPanel_3, "field 'weekPanel3'", LinearLayout.class);
    target.weekPanel4 = Utils.findRequiredViewAsType(source, R.id.weekPanel_4, "field 'weekPanel4'", LinearLayout.class);
    target.weekPanel5 = Utils.findRequiredViewAsType(source, R.id.weekPanel_5, "field 'weekPanel5'", LinearLayout.class);
    target.weekPanel6 = Utils.findRequiredViewAsType(source, R.id.weekPanel_6, "field 'weekPanel6'", LinearLayout.class);
    target.weekPanel7 = Utils.findRequiredViewAsType(source, R.id.weekPanel_7, "field 'weekPanel7'", LinearLayout.class);
    target.llTimeTable = Utils.findRequiredViewAsType(source, R.id.ll_time_table, "field 'llTimeTable'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_remark, "field 'tvRemark' and method 'onViewClicked'");
    target.tvRemark = Utils.castView(view, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    // Kept so unbind can detach this view's click listener later.
    tvRemarkView = view;
    // The debouncing listener drops clicks that arrive too close together before delegating to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onViewClicked'");
    target.btnPrint = Utils.castView(view, R.id.btn_print, "field 'btnPrint'", Button.class);
    btnPrintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.svTimeTable = Utils.findRequiredViewAsType(source, R.id.sv_time_table, "field 'svTimeTable'", YDScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeTableActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llNoTimeTable = null;
    target.weekNames = null;
    target.sections = null;
    target.weekPanel1 = null;
    target.weekPanel2 = null;
    target.weekPanel3 = null;
    target.weekPanel4 = null;
    target.weekPanel5 = null;
    target.weekPanel6 = null;
    target.weekPanel7 = null;
    target.llTimeTable = null;
    target.tvRemark = null;
    target.btnPrint = null;
    target.svTimeTable = null;

    // Detaching the listeners drops the views' references to the activity held through the
    // anonymous listeners.
    tvRemarkView.setOnClickListener(null);
    tvRemarkView = null;
    btnPrintView.setOnClickListener(null);
    btnPrintView = null;
  }
}
