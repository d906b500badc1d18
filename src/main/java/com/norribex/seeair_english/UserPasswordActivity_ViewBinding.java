/*
 * Wires UserPasswordActivity's four view fields and its onPasswordClick handler to the layout, and
 * clears them in unbind. The finish button is both the complete field and a click source, so it is
 * looked up once, then cast and given a listener.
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

public class UserPasswordActivity_ViewBinding implements Unbinder {
  private UserPasswordActivity target;

  /**
   * Cancel button, kept so unbind can remove its listener.
   */
  private View view2131230859;

  /**
   * Finish button; the same view as target.complete.
   */
  private View view2131230862;

  @UiThread
  public UserPasswordActivity_ViewBinding(UserPasswordActivity target) {
    // Uses the decor view, so the content view must be set before binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPasswordActivity_ViewBinding(final UserPasswordActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; the message names both in case the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.changepassword_next, "field 'complete' and method 'onPasswordClick'");
    // castView throws if the view at this id is not a TextView.
    target.complete = Utils.castView(view, R.id.changepassword_next, "field 'complete'", TextView.class);
    view2131230862 = view;
    // Debouncing drops repeated clicks that arrive before the main thread has run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick(p0);
      }
    });
    // Each lookup throws, naming its field, if the id is missing or the view has the wrong type.
    target.mobile = Utils.findRequiredViewAsType(source, R.id.changepassword_mobile, "field 'mobile'", TextView.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.changemobile_password_new, "field 'newPasswordEt'", EditText.class);
    target.newPassword2Et = Utils.findRequiredViewAsType(source, R.id.changemobile_password_new_two, "field 'newPassword2Et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changepassword_cancel, "method 'onPasswordClick'");
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPasswordClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPasswordActivity target = this.target;
    // Guards against a second unbind after the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.complete = null;
    target.mobile = null;
    target.newPasswordEt = null;
    target.newPassword2Et = null;

    // Listeners are removed before the references are dropped, so the buttons no longer call into
    // the activity.
    view2131230862.setOnClickListener(null);
    view2131230862 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;
  }
}
