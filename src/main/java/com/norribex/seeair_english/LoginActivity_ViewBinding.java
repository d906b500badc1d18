/*
 * Connects LoginActivity's annotated fields and its click method to the views of its layout, and
 * releases them again. The constructor finds each of the five views by id, stores it in the
 * matching field of the target, and sets a debouncing click listener that forwards to
 * onLoignClick. It also keeps its own reference to each view so unbind can detach the listeners
 * and null every field, after which the binding cannot be used again.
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

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and then used as the guard against unbinding twice.
   */
  private LoginActivity target;

  /**
   * One private reference per clicked view, kept only so unbind can remove its listener.
   */
  private View view2131231067;

  private View view2131231073;

  private View view2131231072;

  private View view2131231074;

  private View view2131231070;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set. LoginActivity
    // calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The description text is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.login_account, "field 'loginAccount' and method 'onLoignClick'");
    target.loginAccount = Utils.castView(view, R.id.login_account, "field 'loginAccount'", EditText.class);
    view2131231067 = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession. All five listeners
    // call the same method, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoignClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password, "field 'loginPassword' and method 'onLoignClick'");
    target.loginPassword = Utils.castView(view, R.id.login_password, "field 'loginPassword'", EditText.class);
    view2131231073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoignClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login, "field 'login' and method 'onLoignClick'");
    target.login = Utils.castView(view, R.id.login_login, "field 'login'", TextView.class);
    view2131231072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoignClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onLoignClick'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    view2131231074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoignClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget_password, "field 'loginForget' and method 'onLoignClick'");
    target.loginForget = Utils.castView(view, R.id.login_forget_password, "field 'loginForget'", TextView.class);
    view2131231070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoignClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Calling unbind a second time throws instead of failing silently on the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginAccount = null;
    target.loginPassword = null;
    target.login = null;
    target.loginRegister = null;
    target.loginForget = null;

    // Removing each listener drops the view's hold on the anonymous listener, which captures the
    // activity as target.
    view2131231067.setOnClickListener(null);
    view2131231067 = null;
    view2131231073.setOnClickListener(null);
    view2131231073 = null;
    view2131231072.setOnClickListener(null);
    view2131231072 = null;
    view2131231074.setOnClickListener(null);
    view2131231074 = null;
    view2131231070.setOnClickListener(null);
    view2131231070 = null;
  }
}
