/*
 * Binds PasswordDialog's password field and its two buttons to fields, and routes both button
 * clicks to onDialogClick through debouncing listeners. It is created when the dialog calls
 * ButterKnife.bind(this). unbind clears everything and may run only once.
 */
package com.norribex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair_english.R;

public class PasswordDialog_ViewBinding implements Unbinder {
  private PasswordDialog target;

  private View cancelClickView;
  private View okClickView;

  @UiThread
  public PasswordDialog_ViewBinding(PasswordDialog target) {
    // A Dialog binds against its window's decor view, the root that holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordDialog_ViewBinding(final PasswordDialog target, View view) {
    this.target = target;

    View cancelView;
    View okView;
    // The password field gets no click handler, so unlike the buttons its view is not kept for
    // unbind.
    target.passwordEd = Utils.findRequiredViewAsType(view, R.id.password_et, "field 'passwordEd'", EditText.class);
    cancelView = Utils.findRequiredView(view, R.id.password_cancel, "field 'cancel' and method 'onDialogClick'");
    target.cancel = Utils.castView(cancelView, R.id.password_cancel, "field 'cancel'", TextView.class);
    // Kept so that unbind can detach the listener from this exact view.
    cancelClickView = cancelView;
    // A debouncing listener drops a repeated tap that arrives before the first is handled, so one
    // tap on Cancel reaches onDialogClick only once.
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDialogClick(clickedView);
      }
    });
    okView = Utils.findRequiredView(view, R.id.password_ok, "field 'ok' and method 'onDialogClick'");
    target.ok = Utils.castView(okView, R.id.password_ok, "field 'ok'", TextView.class);
    okClickView = okView;
    okView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDialogClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordDialog target = this.target;
    // Because target is cleared before the fields, a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordEd = null;
    target.cancel = null;
    target.ok = null;

    // Detaching the listeners stops the buttons from holding a reference to the dialog after
    // unbinding.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
    okClickView.setOnClickListener(null);
    okClickView = null;
  }
}
