/*
 * Connects ProjectDetailActivity's annotated fields and click method to its views. The constructor
 * looks up the WebView and the back text view, both of which must exist, and sends debounced
 * clicks on the back view to onProjectClick. unbind clears the fields and the listener, and it may
 * run only once.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProjectDetailActivity_ViewBinding implements Unbinder {
  private ProjectDetailActivity target;

  private View view2131231068;

  @UiThread
  public ProjectDetailActivity_ViewBinding(ProjectDetailActivity target) {
    // When no root view is given, every lookup runs against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectDetailActivity_ViewBinding(final ProjectDetailActivity target, View source) {
    this.target = target;

    View view;
    target.wv = Utils.findRequiredViewAsType(source, R.id.id_project_detail_wv, "field 'wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.login_cancel, "field 'back' and method 'onProjectClick'");
    target.back = Utils.castView(view, R.id.login_cancel, "field 'back'", TextView.class);
    // The view is kept so that unbind can later remove its click listener.
    view2131231068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProjectClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectDetailActivity target = this.target;
    // A second unbind throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv = null;
    target.back = null;

    view2131231068.setOnClickListener(null);
    view2131231068 = null;
  }
}
