/*
 * Connects SettingActivity's two view fields and sends clicks from seven views to onSettingClick:
 * the password row, cancel, feedback, about, logout, setting_rl and setting_sv. Only the password
 * row is both a field and a click source. The other six are looked up just to attach the listener,
 * and are kept so unbind can remove it. With no root given, lookups search the activity's decor
 * view, and each throws if its id is missing or the view has the wrong type.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each of the seven view fields keeps one click source for unbind. This one holds the password
   * row, which is also stored in target.passwordRl.
   */
  private View view2131231308;

  private View view2131231299;

  private View view2131231304;

  private View view2131231297;

  private View view2131231306;

  private View view2131231310;

  private View view2131231311;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // currentAccount is only looked up and typed. It gets no listener, so it has no matching view
    // field here.
    target.currentAccount = Utils.findRequiredViewAsType(source, R.id.setting_current_account, "field 'currentAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_password_rl, "field 'passwordRl' and method 'onSettingClick'");
    target.passwordRl = Utils.castView(view, R.id.setting_password_rl, "field 'passwordRl'", RelativeLayout.class);
    view2131231308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // This view has no field, so the description names only the method. That text appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.setting_cancel, "method 'onSettingClick'");
    view2131231299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_faceback_rl, "method 'onSettingClick'");
    view2131231304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_about_rl, "method 'onSettingClick'");
    view2131231297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onSettingClick'");
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    // setting_rl and setting_sv are wired like the others, but onSettingClick's switch has no case
    // for their ids.
    view = Utils.findRequiredView(source, R.id.setting_rl, "method 'onSettingClick'");
    view2131231310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sv, "method 'onSettingClick'");
    view2131231311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on the nulled
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentAccount = null;
    target.passwordRl = null;

    // Removes the seven listeners attached in the constructor, one per stored view, then drops
    // each reference.
    view2131231308.setOnClickListener(null);
    view2131231308 = null;
    view2131231299.setOnClickListener(null);
    view2131231299 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
    view2131231297.setOnClickListener(null);
    view2131231297 = null;
    view2131231306.setOnClickListener(null);
    view2131231306 = null;
    view2131231310.setOnClickListener(null);
    view2131231310 = null;
    view2131231311.setOnClickListener(null);
    view2131231311 = null;
  }
}
