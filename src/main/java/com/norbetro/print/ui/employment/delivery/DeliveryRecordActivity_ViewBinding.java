/*
 * Connects an activity's delivery-record screen to its layout views and detaches them again. The
 * constructor looks up each view by id, stores it in the activity's fields, and routes four
 * clickable views to the activity's single onViewClicked(View). unbind reverses this. It must run
 * once, after binding, and it leaves the activity's view fields null.
 */
package com.norbetro.print.ui.employment.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class DeliveryRecordActivity_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, which is also how a second unbind call is detected.
   */
  private DeliveryRecordActivity target;

  /**
   * The four click targets are kept here only so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View btnBackDeliveryRecordView;

  private View relaTitleOneView;

  private View relaTitleTwoView;

  private View relaTitleThreeView;

  /**
   * Searches the window's decor view, so the activity's content must already be set; otherwise a
   * required lookup fails with an exception.
   */
  @UiThread
  public DeliveryRecordActivity_ViewBinding(DeliveryRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliveryRecordActivity_ViewBinding(final DeliveryRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws instead of returning null when the id is absent, so a layout missing
    // this id fails here rather than later in the activity.
    view = Utils.findRequiredView(source, R.id.btn_back_delivery_record, "field 'mBtnBackDeliveryRecord' and method 'onViewClicked'");
    target.mBtnBackDeliveryRecord = Utils.castView(view, R.id.btn_back_delivery_record, "field 'mBtnBackDeliveryRecord'", ImageView.class);
    btnBackDeliveryRecordView = view;
    // Every clickable view passes itself as p0, so the activity tells the back button and the
    // three title rows apart by the view it receives. The debouncing listener drops a rapid repeat
    // click until the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound without a click handler are looked up and cast in one step; a wrong view type
    // fails with an exception naming the field.
    target.mIvDeleteDeliveryRecord = Utils.findRequiredViewAsType(source, R.id.iv_delete_delivery_record, "field 'mIvDeleteDeliveryRecord'", ImageView.class);
    target.mVpDeliveryRecord = Utils.findRequiredViewAsType(source, R.id.vp_delivery_record, "field 'mVpDeliveryRecord'", ViewPager.class);
    target.mTvNoticeOneDelivery = Utils.findRequiredViewAsType(source, R.id.tv_notice_one_delivery, "field 'mTvNoticeOneDelivery'", TextView.class);
    target.mTvNoticeTwoDelivery = Utils.findRequiredViewAsType(source, R.id.tv_notice_two_delivery, "field 'mTvNoticeTwoDelivery'", TextView.class);
    target.mTvNoticeThreeDelivery = Utils.findRequiredViewAsType(source, R.id.tv_notice_three_delivery, "field 'mTvNoticeThreeDelivery'", TextView.class);
    // The three title rows get the same handler as the back button, so one onViewClicked(View)
    // serves all four.
    view = Utils.findRequiredView(source, R.id.rela_title_one, "field 'mRelaTitleOne' and method 'onViewClicked'");
    target.mRelaTitleOne = Utils.castView(view, R.id.rela_title_one, "field 'mRelaTitleOne'", RelativeLayout.class);
    relaTitleOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_title_two, "field 'mRelaTitleTwo' and method 'onViewClicked'");
    target.mRelaTitleTwo = Utils.castView(view, R.id.rela_title_two, "field 'mRelaTitleTwo'", RelativeLayout.class);
    relaTitleTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rela_title_three, "field 'mRelaTitleThree' and method 'onViewClicked'");
    target.mRelaTitleThree = Utils.castView(view, R.id.rela_title_three, "field 'mRelaTitleThree'", RelativeLayout.class);
    relaTitleThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitleOne = Utils.findRequiredViewAsType(source, R.id.tv_title_one, "field 'mTvTitleOne'", TextView.class);
    target.mTvLineOne = Utils.findRequiredViewAsType(source, R.id.tv_line_one, "field 'mTvLineOne'", TextView.class);
    target.mTvTitleTwo = Utils.findRequiredViewAsType(source, R.id.tv_title_two, "field 'mTvTitleTwo'", TextView.class);
    target.mTvLineTwo = Utils.findRequiredViewAsType(source, R.id.tv_line_two, "field 'mTvLineTwo'", TextView.class);
    target.mTvTitleThree = Utils.findRequiredViewAsType(source, R.id.tv_title_three, "field 'mTvTitleThree'", TextView.class);
    target.mTvLineThree = Utils.findRequiredViewAsType(source, R.id.tv_line_three, "field 'mTvLineThree'", TextView.class);
  }

  /**
   * Subclasses overriding this must call super so the listeners and fields below are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeliveryRecordActivity target = this.target;
    // The target is nulled before the fields, so any later call takes this branch and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBackDeliveryRecord = null;
    target.mIvDeleteDeliveryRecord = null;
    target.mVpDeliveryRecord = null;
    target.mTvNoticeOneDelivery = null;
    target.mTvNoticeTwoDelivery = null;
    target.mTvNoticeThreeDelivery = null;
    target.mRelaTitleOne = null;
    target.mRelaTitleTwo = null;
    target.mRelaTitleThree = null;
    target.mTvTitleOne = null;
    target.mTvLineOne = null;
    target.mTvTitleTwo = null;
    target.mTvLineTwo = null;
    target.mTvTitleThree = null;
    target.mTvLineThree = null;

    // Detaching the listeners drops their references to the activity, which would otherwise stay
    // reachable from the views.
    btnBackDeliveryRecordView.setOnClickListener(null);
    btnBackDeliveryRecordView = null;
    relaTitleOneView.setOnClickListener(null);
    relaTitleOneView = null;
    relaTitleTwoView.setOnClickListener(null);
    relaTitleTwoView = null;
    relaTitleThreeView.setOnClickListener(null);
    relaTitleThreeView = null;
  }
}
