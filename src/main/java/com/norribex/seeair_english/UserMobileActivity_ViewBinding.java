/*
 * Connects UserMobileActivity's annotated fields and click handler to its layout views, and undoes
 * that in unbind. Both buttons call the same onChangeMobileClick, which tells them apart by view
 * id.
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

public class UserMobileActivity_ViewBinding implements Unbinder {
  private UserMobileActivity target;

  /**
   * Cancel button, kept so unbind can remove its listener.
   */
  private View view2131230850;

  /**
   * Next button, kept for the same reason.
   */
  private View view2131230853;

  @UiThread
  public UserMobileActivity_ViewBinding(UserMobileActivity target) {
    // Binds against the window's decor view, so the layout must already be set; onCreate binds
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMobileActivity_ViewBinding(final UserMobileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tip = Utils.findRequiredViewAsType(source, R.id.changemobile_tip, "field 'tip'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.changemobile_mobile_et, "field 'mobileEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changemobile_cancel, "method 'onChangeMobileClick'");
    view2131230850 = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before the main thread has run
    // again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMobileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changemobile_next, "method 'onChangeMobileClick'");
    view2131230853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeMobileClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMobileActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tip = null;
    target.mobileEt = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230853.setOnClickListener(null);
    view2131230853 = null;
  }
}
