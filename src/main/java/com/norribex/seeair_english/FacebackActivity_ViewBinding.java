/*
 * Connects FacebackActivity to its layout. It finds the cancel, commit and text views under a root
 * view and stores them in the activity's fields. It gives both buttons debouncing listeners that
 * call onFacebackClick. unbind reverses all of this once, clearing the fields and detaching the
 * listeners.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FacebackActivity_ViewBinding implements Unbinder {
  private FacebackActivity target;

  /**
   * The cancel and commit views are kept here so unbind can remove their listeners after the
   * activity fields are cleared.
   */
  private View view2131230941;

  private View view2131230942;

  @UiThread
  public FacebackActivity_ViewBinding(FacebackActivity target) {
    // The window's decor view is the search root, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FacebackActivity_ViewBinding(final FacebackActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes findRequiredView throw; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.faceback_cancel, "field 'cancel' and method 'onFacebackClick'");
    target.cancel = Utils.castView(view, R.id.faceback_cancel, "field 'cancel'", TextView.class);
    view2131230941 = view;
    // The debouncing listener drops clicks that arrive too close together, which keeps a double
    // tap from sending two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.faceback_commit, "field 'commit' and method 'onFacebackClick'");
    target.commit = Utils.castView(view, R.id.faceback_commit, "field 'commit'", TextView.class);
    view2131230942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFacebackClick(p0);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.faceback_et, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FacebackActivity target = this.target;
    // A second unbind fails here instead of silently dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.commit = null;
    target.et = null;

    // The listeners are detached so the views no longer hold references back to the activity.
    view2131230941.setOnClickListener(null);
    view2131230941 = null;
    view2131230942.setOnClickListener(null);
    view2131230942 = null;
  }
}
