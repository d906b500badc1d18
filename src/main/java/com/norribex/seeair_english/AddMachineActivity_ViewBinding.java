/*
 * Connects AddMachineActivity's annotated fields and click handler to its layout: the constructor
 * looks up each view by id and assigns it to the target, and unbind later clears those fields and
 * listeners. Lookups use the required-view helpers, so a layout missing any of these ids fails at
 * bind time with a message naming the field or method. All four clickable views forward to
 * onAddMachineClick, which tells them apart by view id.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddMachineActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private AddMachineActivity target;

  /**
   * Views that got click listeners are kept so unbind can detach them; the cancel view has no
   * field on the activity, so it is held only here.
   */
  private View machineSelectWifiView;
  private View machineSelectIemiView;
  private View machineSettingView;
  private View machineCancelView;

  @UiThread
  public AddMachineActivity_ViewBinding(AddMachineActivity target) {
    // Binds against the window's decor view, so every id is searched across the whole window
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMachineActivity_ViewBinding(final AddMachineActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'title'", TextView.class);
    target.machineSelectLl = Utils.findRequiredViewAsType(source, R.id.machine_select_ll, "field 'machineSelectLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.machine_select_wifi, "field 'wifiSelect' and method 'onAddMachineClick'");
    target.wifiSelect = Utils.castView(view, R.id.machine_select_wifi, "field 'wifiSelect'", TextView.class);
    machineSelectWifiView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread's next pass
    // after an earlier one, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.machine_select_iemi, "field 'IEMISelect' and method 'onAddMachineClick'");
    target.IEMISelect = Utils.castView(view, R.id.machine_select_iemi, "field 'IEMISelect'", TextView.class);
    machineSelectIemiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    target.wifiNameLl = Utils.findRequiredViewAsType(source, R.id.machine_name_ll, "field 'wifiNameLl'", LinearLayout.class);
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.machine_wifi_name, "field 'wifiName'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.machine_content_line, "field 'line'");
    target.wifiPasswordName = Utils.findRequiredViewAsType(source, R.id.machine_wifi_password_tv, "field 'wifiPasswordName'", TextView.class);
    target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.machine_wifi_password, "field 'wifiPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.machine_setting, "field 'complete' and method 'onAddMachineClick'");
    target.complete = Utils.castView(view, R.id.machine_setting, "field 'complete'", TextView.class);
    machineSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineClick'");
    machineCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMachineActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.machineSelectLl = null;
    target.wifiSelect = null;
    target.IEMISelect = null;
    target.wifiNameLl = null;
    target.wifiName = null;
    target.line = null;
    target.wifiPasswordName = null;
    target.wifiPassword = null;
    target.complete = null;

    // Removing the listeners drops their references to the activity along with the views.
    machineSelectWifiView.setOnClickListener(null);
    machineSelectWifiView = null;
    machineSelectIemiView.setOnClickListener(null);
    machineSelectIemiView = null;
    machineSettingView.setOnClickListener(null);
    machineSettingView = null;
    machineCancelView.setOnClickListener(null);
    machineCancelView = null;
  }
}
