/*
 * Connects RegisterOrForgetActivity's eight annotated fields to views found by id under a root
 * view. Clicks on the cancel, next and get-code views go to onCodeClick. The one-argument
 * constructor uses the activity window's decor view as that root. Each lookup throws if its id is
 * missing or the view has the wrong type. unbind nulls the fields and detaches the three
 * listeners, and may run only once.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterOrForgetActivity_ViewBinding implements Unbinder {
  private RegisterOrForgetActivity target;

  /**
   * Kept only so unbind can detach the cancel view's listener. view2131231255 and view2131231251
   * do the same for the next and get-code views.
   */
  private View view2131231245;

  private View view2131231255;

  private View view2131231251;

  @UiThread
  public RegisterOrForgetActivity_ViewBinding(RegisterOrForgetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterOrForgetActivity_ViewBinding(final RegisterOrForgetActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.register_cancel, "field 'back' and method 'onCodeClick'");
    target.back = Utils.castView(view, R.id.register_cancel, "field 'back'", TextView.class);
    view2131231245 = view;
    // DebouncingOnClickListener ignores clicks that come before its posted re-enable runs. A quick
    // double tap therefore reaches onCodeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.register_title, "field 'title'", TextView.class);
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.register_account, "field 'mobileEt'", EditText.class);
    target.messageCodeEt = Utils.findRequiredViewAsType(source, R.id.register_message_info, "field 'messageCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register_next, "field 'nextBt' and method 'onCodeClick'");
    target.nextBt = Utils.castView(view, R.id.register_next, "field 'nextBt'", Button.class);
    view2131231255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_get_code, "field 'messageInfo' and method 'onCodeClick'");
    target.messageInfo = Utils.castView(view, R.id.register_get_code, "field 'messageInfo'", TextView.class);
    view2131231251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCodeClick(p0);
      }
    });
    // passwordLine is bound to the register_mobile_line id. The view that onCreate shows for flow
    // 3 is whatever the layout has under that id.
    target.passwordLine = Utils.findRequiredView(source, R.id.register_mobile_line, "field 'passwordLine'");
    target.password = Utils.findRequiredViewAsType(source, R.id.register_password_info, "field 'password'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterOrForgetActivity target = this.target;
    // A second call throws rather than clearing an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.mobileEt = null;
    target.messageCodeEt = null;
    target.nextBt = null;
    target.messageInfo = null;
    target.passwordLine = null;
    target.password = null;

    // Listeners are removed through the stored views, because the target fields were nulled just
    // above.
    view2131231245.setOnClickListener(null);
    view2131231245 = null;
    view2131231255.setOnClickListener(null);
    view2131231255 = null;
    view2131231251.setOnClickListener(null);
    view2131231251 = null;
  }
}
