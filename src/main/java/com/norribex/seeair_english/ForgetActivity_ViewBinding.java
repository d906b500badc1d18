/*
 * Connects ForgetActivity to its layout. It binds the account input into accountEt and gives the
 * cancel and complete buttons debouncing listeners that call onForgetClick. unbind clears the
 * field and detaches both listeners, and it may run only once.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetActivity_ViewBinding implements Unbinder {
  private ForgetActivity target;

  /**
   * The two button views are stored only for unbind; the activity has no fields for them.
   */
  private View view2131231245;

  private View view2131230959;

  @UiThread
  public ForgetActivity_ViewBinding(ForgetActivity target) {
    // The decor view is the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetActivity_ViewBinding(final ForgetActivity target, View source) {
    this.target = target;

    View view;
    target.accountEt = Utils.findRequiredViewAsType(source, R.id.forget_account, "field 'accountEt'", EditText.class);
    // A layout without this id makes binding throw, with the description text naming onForgetClick
    // in the error.
    view = Utils.findRequiredView(source, R.id.register_cancel, "method 'onForgetClick'");
    view2131231245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.foregent_complete, "method 'onForgetClick'");
    view2131230959 = view;
    // Debouncing drops rapid repeat taps, so one tap sends one recovery request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetActivity target = this.target;
    // A repeated unbind throws, since the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accountEt = null;

    // Listeners are detached so the views release the activity after unbinding.
    view2131231245.setOnClickListener(null);
    view2131231245 = null;
    view2131230959.setOnClickListener(null);
    view2131230959 = null;
  }
}
