/*
 * Binds RegisterActivity's three text fields and two gender views, and sends debounced clicks from
 * the two gender views and from the cancel and complete views to onRegisterClick. Every lookup
 * requires its view to be present. Each clickable view is kept in a field so that unbind can
 * detach its listener. unbind also sets the activity's bound fields to null and throws if it is
 * called a second time.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131231249;

  private View view2131231245;

  private View view2131231247;

  private View view2131231246;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.register_account_et, "field 'accountEt'", EditText.class);
    target.passwordEt = Utils.findRequiredViewAsType(source, R.id.register_password_et, "field 'passwordEt'", EditText.class);
    target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.register_nickname_et, "field 'nicknameEt'", EditText.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.register_gender_male, "field 'genderMale' and method 'onRegisterClick'");
    target.genderMale = Utils.castView(view, R.id.register_gender_male, "field 'genderMale'", TextView.class);
    view2131231249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_gender_female, "field 'genderFemale' and method 'onRegisterClick'");
    target.genderFemale = Utils.castView(view, R.id.register_gender_female, "field 'genderFemale'", TextView.class);
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    // Cancel and complete are only click sources, so no activity field receives them.
    view = Utils.findRequiredView(source, R.id.register_cancel, "method 'onRegisterClick'");
    view2131231245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_complete, "method 'onRegisterClick'");
    view2131231246 = view;
    // The debouncing listener suppresses rapid repeat clicks, which, together with isRegister,
    // limits duplicate registration requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegisterClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later unbind fails the null check above.
    this.target = null;

    target.accountEt = null;
    target.passwordEt = null;
    target.nicknameEt = null;
    target.genderMale = null;
    target.genderFemale = null;

    // Each kept view loses its listener, so it no longer calls into the unbound activity.
    view2131231249.setOnClickListener(null);
    view2131231249 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231245.setOnClickListener(null);
    view2131231245 = null;
    view2131231246.setOnClickListener(null);
    view2131231246 = null;
  }
}
