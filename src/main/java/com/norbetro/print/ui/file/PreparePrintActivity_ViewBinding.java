/*
 * Connects PreparePrintActivity to its layout. The constructor looks up each view by id and stores
 * it in the activity's fields. Clicks on eight views are all sent to the single target.onClick,
 * which must tell them apart by the view passed in. Those eight clickable views are also kept in
 * this object's own fields so that unbind can later detach their listeners; the back button and
 * discount detail have no activity field and are held only here. unbind runs once after the
 * constructor: it clears target and rejects a second call.
 */
package com.norbetro.print.ui.file;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

/**
 * Holds the activity only between construction and unbind; a null target marks a binding that has
 * already been cleared.
 */
public class PreparePrintActivity_ViewBinding implements Unbinder {
  private PreparePrintActivity target;

  /**
   * Views that received a click listener, kept so unbind can remove it; where the activity has a
   * matching field, it holds the same object.
   */
  private View minusView;
  private View plusView;
  private View expandView;
  private View recoverView;
  private View printView;
  private View cancelView;
  private View backView;
  private View discountDetailView;

  /**
   * Binds against the window's decor view, so setContentView must already have run, or every
   * required lookup below fails.
   */
  @UiThread
  public PreparePrintActivity_ViewBinding(PreparePrintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreparePrintActivity_ViewBinding(final PreparePrintActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // For a clickable field, the view is found first as a plain View and then cast, so the same
    // object both fills the activity field and is remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onClick'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", Button.class);
    minusView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap yields one onClick call, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edCopies = Utils.findRequiredViewAsType(source, R.id.ed_copies, "field 'edCopies'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus' and method 'onClick'");
    target.btnPlus = Utils.castView(view, R.id.btn_plus, "field 'btnPlus'", Button.class);
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rbSingle = Utils.findRequiredViewAsType(source, R.id.rb_single, "field 'rbSingle'", RadioButton.class);
    target.rbSided = Utils.findRequiredViewAsType(source, R.id.rb_sided, "field 'rbSided'", RadioButton.class);
    target.rgSingleSided = Utils.findRequiredViewAsType(source, R.id.rg_single_sided, "field 'rgSingleSided'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.tv_expand, "field 'tvExpand' and method 'onClick'");
    target.tvExpand = Utils.castView(view, R.id.tv_expand, "field 'tvExpand'", TextView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recover, "field 'tvRecover' and method 'onClick'");
    target.tvRecover = Utils.castView(view, R.id.tv_recover, "field 'tvRecover'", TextView.class);
    recoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSinOrDoublePage = Utils.findRequiredViewAsType(source, R.id.tv_sin_or_double_page, "field 'tvSinOrDoublePage'", TextView.class);
    target.edPageRange = Utils.findRequiredViewAsType(source, R.id.ed_page_range, "field 'edPageRange'", EditText.class);
    target.rvPlateType = Utils.findRequiredViewAsType(source, R.id.rv_plate_type, "field 'rvPlateType'", RecyclerView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvPayWithBalance = Utils.findRequiredViewAsType(source, R.id.tv_pay_with_balance, "field 'tvPayWithBalance'", TextView.class);
    target.tvPayWithRmb = Utils.findRequiredViewAsType(source, R.id.tv_pay_with_rmb, "field 'tvPayWithRmb'", TextView.class);
    // Print and cancel go to the same onClick as the other six views, so the activity branches on
    // the view id to decide what to do.
    view = Utils.findRequiredView(source, R.id.btn_print, "field 'btnPrint' and method 'onClick'");
    target.btnPrint = Utils.castView(view, R.id.btn_print, "field 'btnPrint'", Button.class);
    printView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityPreparePrint = Utils.findRequiredViewAsType(source, R.id.activity_prepare_print, "field 'activityPreparePrint'", LinearLayout.class);
    target.viewSetting = Utils.findRequiredView(source, R.id.view_setting, "field 'viewSetting'");
    target.rbZhifubao = Utils.findRequiredViewAsType(source, R.id.rb_zhifubao, "field 'rbZhifubao'", RadioButton.class);
    target.rbWeixin = Utils.findRequiredViewAsType(source, R.id.rb_weixin, "field 'rbWeixin'", RadioButton.class);
    target.rgPayBy = Utils.findRequiredViewAsType(source, R.id.rg_pay_by, "field 'rgPayBy'", RadioGroup.class);
    target.llPayBy = Utils.findRequiredViewAsType(source, R.id.ll_pay_by, "field 'llPayBy'", LinearLayout.class);
    target.tvPaperCount = Utils.findRequiredViewAsType(source, R.id.tv_paper_count, "field 'tvPaperCount'", TextView.class);
    target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
    // Back and discount detail are bound only for their clicks: the description names just the
    // method, and the view is stored in this object rather than in the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_discount_detail, "method 'onClick'");
    discountDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind must call this version, so the fields and
   * listeners below are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads target once and nulls the field before clearing anything, so a second unbind call hits
    // the null check and throws instead of running twice.
    PreparePrintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views; any activity code that
    // reads these fields after unbind gets null.
    target.tvTitle = null;
    target.btnMinus = null;
    target.edCopies = null;
    target.btnPlus = null;
    target.rbSingle = null;
    target.rbSided = null;
    target.rgSingleSided = null;
    target.tvExpand = null;
    target.tvRecover = null;
    target.tvSinOrDoublePage = null;
    target.edPageRange = null;
    target.rvPlateType = null;
    target.tvOrderPrice = null;
    target.tvPayWithBalance = null;
    target.tvPayWithRmb = null;
    target.btnPrint = null;
    target.btnCancel = null;
    target.activityPreparePrint = null;
    target.viewSetting = null;
    target.rbZhifubao = null;
    target.rbWeixin = null;
    target.rgPayBy = null;
    target.llPayBy = null;
    target.tvPaperCount = null;
    target.tvDiscountMoney = null;

    // Each anonymous listener holds the activity, so leaving it attached would keep target
    // reachable through the view; the stored view fields are then dropped as well.
    minusView.setOnClickListener(null);
    minusView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
    printView.setOnClickListener(null);
    printView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    discountDetailView.setOnClickListener(null);
    discountDetailView = null;
  }
}
