/*
 * Connects CreateCardPdfActivity's annotated fields and its onViewClicked handler to views looked
 * up by id in a source view. When only the activity is given, that source is the window's decor
 * view. Each lookup is required and cast to the field's declared type, and the description strings
 * name the field for error messages. The back and create buttons get debouncing listeners that
 * forward to onViewClicked, and both views are kept so unbind can detach them. unbind nulls every
 * field and the target, so a second call throws IllegalStateException.
 */
package com.norbetro.print.ui.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class CreateCardPdfActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private CreateCardPdfActivity target;

  private View btnBackView;

  private View btnCreatePdfCardView;

  @UiThread
  public CreateCardPdfActivity_ViewBinding(CreateCardPdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCardPdfActivity_ViewBinding(final CreateCardPdfActivity target, View source) {
    this.target = target;

    View view;
    // The same view is stored both as mBtnBack and in btnBackView, so unbind can still reach it
    // after the field is nulled.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'mBtnBack' and method 'onViewClicked'");
    target.mBtnBack = Utils.castView(view, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    btnBackView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvOperation = Utils.findRequiredViewAsType(source, R.id.tv_operation, "field 'mTvOperation'", TextView.class);
    target.mIvImgCard = Utils.findRequiredViewAsType(source, R.id.iv_img_card, "field 'mIvImgCard'", ImageView.class);
    target.mTvIndexCard = Utils.findRequiredViewAsType(source, R.id.tv_index_card, "field 'mTvIndexCard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_create_pdf_card, "field 'mBtnCreatePdfCard' and method 'onViewClicked'");
    target.mBtnCreatePdfCard = Utils.castView(view, R.id.btn_create_pdf_card, "field 'mBtnCreatePdfCard'", Button.class);
    btnCreatePdfCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'mIvFirst'", ImageView.class);
    target.mIvSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'mIvSecond'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCardPdfActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mTvTitle = null;
    target.mTvOperation = null;
    target.mIvImgCard = null;
    target.mTvIndexCard = null;
    target.mBtnCreatePdfCard = null;
    target.mIvFirst = null;
    target.mIvSecond = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnCreatePdfCardView.setOnClickListener(null);
    btnCreatePdfCardView = null;
  }
}
