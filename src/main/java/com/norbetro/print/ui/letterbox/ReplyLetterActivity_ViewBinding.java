/*
 * Binds ReplyLetterActivity's views from a layout root by looking up the root layout, back button,
 * title image, two bird images, and a horizontal and a vertical recycler view. Only the back
 * button gets a debounced click listener, and it calls the activity's onViewClicked(). unbind()
 * nulls all seven fields and detaches that listener. A second call to unbind() throws.
 */
package com.norbetro.print.ui.letterbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.YDHorizontalRecycleView;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class ReplyLetterActivity_ViewBinding implements Unbinder {
  private ReplyLetterActivity target;

  private View viewBtnBack;

  @UiThread
  public ReplyLetterActivity_ViewBinding(ReplyLetterActivity target) {
    // With no explicit root, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyLetterActivity_ViewBinding(final ReplyLetterActivity target, View source) {
    this.target = target;

    target.rlReplyLetter = Utils.findRequiredViewAsType(source, R.id.rl_reply_letter, "field 'rlReplyLetter'", RelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageButton.class);
    // Held separately so unbind() can detach the back button's listener after the target is
    // released.
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.imgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'imgTitle'", ImageView.class);
    target.imgRedBird = Utils.findRequiredViewAsType(source, R.id.img_red_bird, "field 'imgRedBird'", ImageView.class);
    target.rvUnreadList = Utils.findRequiredViewAsType(source, R.id.rv_unread_list, "field 'rvUnreadList'", YDHorizontalRecycleView.class);
    target.imgYellowBird = Utils.findRequiredViewAsType(source, R.id.img_yellow_bird, "field 'imgYellowBird'", ImageView.class);
    target.rvReadList = Utils.findRequiredViewAsType(source, R.id.rv_read_list, "field 'rvReadList'", YDVerticalRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyLetterActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlReplyLetter = null;
    target.btnBack = null;
    target.imgTitle = null;
    target.imgRedBird = null;
    target.rvUnreadList = null;
    target.imgYellowBird = null;
    target.rvReadList = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
