/*
 * Connects UserChangeMobileActivity to its layout. The constructor finds the number label, the
 * code input and three clickable views: commit, resend and cancel. All three clicks go to
 * onCheckMobileClick through debouncing listeners. The commit and resend views are also stored in
 * the complete and unGetCode fields. unbind clears the four fields and three listeners and can
 * succeed only once.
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

public class UserChangeMobileActivity_ViewBinding implements Unbinder {
  private UserChangeMobileActivity target;

  private View view2131231138;

  private View view2131231145;

  private View view2131231137;

  @UiThread
  public UserChangeMobileActivity_ViewBinding(UserChangeMobileActivity target) {
    // Without an explicit root, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserChangeMobileActivity_ViewBinding(final UserChangeMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileInfo = Utils.findRequiredViewAsType(source, R.id.mobilecheck_tv, "field 'mobileInfo'", TextView.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.mobilecheck_mobile_et, "field 'codeEt'", EditText.class);
    // One lookup serves both the field and the click listener. castView then checks that the view
    // is a TextView before it is assigned to complete, and the description string names both uses
    // for the error message.
    view = Utils.findRequiredView(source, R.id.mobilecheck_commit, "field 'complete' and method 'onCheckMobileClick'");
    target.complete = Utils.castView(view, R.id.mobilecheck_commit, "field 'complete'", TextView.class);
    view2131231138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
    // The resend view follows the same pattern as commit: it is found once, cast into unGetCode
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.mobilecheck_uncode, "field 'unGetCode' and method 'onCheckMobileClick'");
    target.unGetCode = Utils.castView(view, R.id.mobilecheck_uncode, "field 'unGetCode'", TextView.class);
    view2131231145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
    // The cancel view has no field in the activity, so it is kept only here so that unbind can
    // remove its listener later.
    view = Utils.findRequiredView(source, R.id.mobilecheck_cancel, "method 'onCheckMobileClick'");
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckMobileClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserChangeMobileActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileInfo = null;
    target.codeEt = null;
    target.complete = null;
    target.unGetCode = null;

    view2131231138.setOnClickListener(null);
    view2131231138 = null;
    view2131231145.setOnClickListener(null);
    view2131231145 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
  }
}
