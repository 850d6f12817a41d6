/*
 * Connects SearchArticleActivity's search field and list to its fields and its cancel button to
 * onClick, and detaches them again in unbind. The constructor looks up each view by id under the
 * source view, failing if a view is missing or of the wrong type. It keeps the button so unbind
 * can remove the listener. unbind works once; a second call throws.
 */
package com.norbetro.print.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norbetro.print.view.base.WithDelEditText;
import com.norbetro.print.view.base.YDVerticalRecycleView;
import com.norbetro.print.yinduoduo.R;

public class SearchArticleActivity_ViewBinding implements Unbinder {
  private SearchArticleActivity target;

  private View btnCancel;

  @UiThread
  public SearchArticleActivity_ViewBinding(SearchArticleActivity target) {
    // The window's decor view serves as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchArticleActivity_ViewBinding(final SearchArticleActivity target, View source) {
    this.target = target;

    View view;
    target.edSearchArticle = Utils.findRequiredViewAsType(source, R.id.ed_search_article, "field 'edSearchArticle'", WithDelEditText.class);
    target.rvArticleList = Utils.findRequiredViewAsType(source, R.id.rv_article_list, "field 'rvArticleList'", YDVerticalRecycleView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    btnCancel = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding one to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArticleActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edSearchArticle = null;
    target.rvArticleList = null;

    // Clearing the listener releases the anonymous listener that refers to the activity.
    btnCancel.setOnClickListener(null);
    btnCancel = null;
  }
}
