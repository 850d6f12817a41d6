/*
 * Attaches the activity's @BindView fields to their views and detaches them again. Each field is
 * looked up by its R.id in the given root view, or in the window's decor view when none is passed,
 * and is cast to the field's type. unbind then nulls every field and the stored target, and throws
 * if called a second time.
 */
package com.norbetro.print.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norbetro.print.yinduoduo.R;

public class ArticleWitchActivity_ViewBinding implements Unbinder {
  private ArticleWitchActivity target;

  @UiThread
  public ArticleWitchActivity_ViewBinding(ArticleWitchActivity target) {
    // This form searches the whole window, so it must run after setContentView, as
    // ButterKnife.bind does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleWitchActivity_ViewBinding(ArticleWitchActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // another type, so a layout mismatch shows up at bind time rather than as a later null.
    target.ivLeftTree = Utils.findRequiredViewAsType(source, R.id.iv_left_tree, "field 'ivLeftTree'", ImageView.class);
    target.ivRightTree = Utils.findRequiredViewAsType(source, R.id.iv_right_tree, "field 'ivRightTree'", ImageView.class);
    target.ivBottomFirefly = Utils.findRequiredViewAsType(source, R.id.iv_bottom_firefly, "field 'ivBottomFirefly'", ImageView.class);
    target.ivWa = Utils.findRequiredViewAsType(source, R.id.iv_wa, "field 'ivWa'", ImageView.class);
    target.ivWitch = Utils.findRequiredViewAsType(source, R.id.iv_witch, "field 'ivWitch'", ImageView.class);
    target.ivWitchBall = Utils.findRequiredViewAsType(source, R.id.iv_witch_ball, "field 'ivWitchBall'", ImageView.class);
    target.ivWitchBallStar = Utils.findRequiredViewAsType(source, R.id.iv_witch_ball_star, "field 'ivWitchBallStar'", ImageView.class);
    target.ivWitchText = Utils.findRequiredViewAsType(source, R.id.iv_witch_text, "field 'ivWitchText'", ImageView.class);
    target.ivWitchShare = Utils.findRequiredViewAsType(source, R.id.iv_witch_share, "field 'ivWitchShare'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    target.ivTopStar = Utils.findRequiredViewAsType(source, R.id.iv_top_star, "field 'ivTopStar'", ImageView.class);
    target.ivWitchBallBorder = Utils.findRequiredViewAsType(source, R.id.iv_witch_ball_border, "field 'ivWitchBallBorder'", ImageView.class);
    target.tvDivinationResult = Utils.findRequiredViewAsType(source, R.id.tv_divination_result, "field 'tvDivinationResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleWitchActivity target = this.target;
    // target doubles as the bound flag: it is cleared before the fields, so a second unbind throws
    // instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeftTree = null;
    target.ivRightTree = null;
    target.ivBottomFirefly = null;
    target.ivWa = null;
    target.ivWitch = null;
    target.ivWitchBall = null;
    target.ivWitchBallStar = null;
    target.ivWitchText = null;
    target.ivWitchShare = null;
    target.btnBack = null;
    target.ivTopStar = null;
    target.ivWitchBallBorder = null;
    target.tvDivinationResult = null;
  }
}
