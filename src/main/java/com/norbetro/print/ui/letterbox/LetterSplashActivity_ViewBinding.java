/*
 * Binds LetterSplashActivity's views from a layout root by looking up three required views by id
 * and storing them in the activity's fields. The star image also gets a debounced click listener
 * that calls the activity's onViewClicked(). unbind() reverses this by clearing the fields and the
 * listener. It may run once per binding.
 */
package com.norbetro.print.ui.letterbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.norbetro.print.yinduoduo.R;

public class LetterSplashActivity_ViewBinding implements Unbinder {
  private LetterSplashActivity target;

  private View viewImgStar;

  @UiThread
  public LetterSplashActivity_ViewBinding(LetterSplashActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LetterSplashActivity_ViewBinding(final LetterSplashActivity target, View source) {
    this.target = target;

    target.imgLetterHome = Utils.findRequiredViewAsType(source, R.id.img_letter_home, "field 'imgLetterHome'", SimpleDraweeView.class);
    View view = Utils.findRequiredView(source, R.id.img_star, "field 'imgStar' and method 'onViewClicked'");
    target.imgStar = Utils.castView(view, R.id.img_star, "field 'imgStar'", ImageView.class);
    // Kept apart from target.imgStar so unbind() can still detach the listener after the target
    // reference is cleared.
    viewImgStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgText = Utils.findRequiredViewAsType(source, R.id.img_text, "field 'imgText'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LetterSplashActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLetterHome = null;
    target.imgStar = null;
    target.imgText = null;

    viewImgStar.setOnClickListener(null);
    viewImgStar = null;
  }
}
