/*
 * Attaches DeviceInfoActivity's seven view fields to its layout and sends clicks from five views
 * to onDeviceInfoClick. The switch and the remove label are both fields and click sources; the
 * cancel, name and setting rows only carry listeners. unbind may run once: it nulls every field it
 * set and detaches each listener it added.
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

import ch.ielse.view.SwitchView;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  /**
   * The five private views are the click sources, kept so unbind can remove their listeners.
   */
  private View view2131230898;

  private View view2131230897;

  private View view2131230891;

  private View view2131230896;

  private View view2131230903;

  @UiThread
  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceInfoActivity_ViewBinding(final DeviceInfoActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.deviceInfo_name, "field 'name'", TextView.class);
    target.serializeName = Utils.findRequiredViewAsType(source, R.id.deviceInfo_serial, "field 'serializeName'", TextView.class);
    target.macName = Utils.findRequiredViewAsType(source, R.id.deviceInfo_mac, "field 'macName'", TextView.class);
    // The switch is found as a plain view, then cast to SwitchView for the field; a missing id or
    // a wrong type throws.
    view = Utils.findRequiredView(source, R.id.deviceInfo_serch, "field 'mSwitchView' and method 'onDeviceInfoClick'");
    target.mSwitchView = Utils.castView(view, R.id.deviceInfo_serch, "field 'mSwitchView'", SwitchView.class);
    view2131230898 = view;
    // After one click the debounced listener ignores further clicks until the main thread runs its
    // posted reset, so a quick double tap reaches onDeviceInfoClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    target.searchRl = Utils.findRequiredViewAsType(source, R.id.deviceInfo_serch_rl, "field 'searchRl'", RelativeLayout.class);
    // userRl is bound as a field only and gets no click handler.
    target.userRl = Utils.findRequiredViewAsType(source, R.id.deviceInfo_user_rl, "field 'userRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.deviceInfo_remove, "field 'removeDevice' and method 'onDeviceInfoClick'");
    target.removeDevice = Utils.castView(view, R.id.deviceInfo_remove, "field 'removeDevice'", TextView.class);
    view2131230897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfo__cancel, "method 'onDeviceInfoClick'");
    view2131230891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceInfo_name_rl, "method 'onDeviceInfoClick'");
    view2131230896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
    // The setting row also gets a listener, though onDeviceInfoClick takes no action for its id.
    view = Utils.findRequiredView(source, R.id.deviceInfo_setting_rl, "method 'onDeviceInfoClick'");
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.serializeName = null;
    target.macName = null;
    target.mSwitchView = null;
    target.searchRl = null;
    target.userRl = null;
    target.removeDevice = null;

    // Removing the listeners stops clicks from reaching onDeviceInfoClick after unbind.
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230897.setOnClickListener(null);
    view2131230897 = null;
    view2131230891.setOnClickListener(null);
    view2131230891 = null;
    view2131230896.setOnClickListener(null);
    view2131230896 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
  }
}
