/*
 * Connects AddMachinePopWindow's two entries to its fields and its click method; it is created
 * when the popup calls ButterKnife.bind(this, view). Both entries route clicks to the same
 * onAddMachineWindowClick, which tells them apart by view id. unbind reverses every step and may
 * run only once.
 */
package com.norribex.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair_english.R;

public class AddMachinePopWindow_ViewBinding implements Unbinder {
  private AddMachinePopWindow target;

  /**
   * Kept so that unbind can detach the click listener from the same view it was attached to.
   */
  private View addDeviceClickView;
  private View deviceListClickView;

  @UiThread
  public AddMachinePopWindow_ViewBinding(final AddMachinePopWindow target, View view) {
    this.target = target;

    View addDeviceView;
    View deviceListView;
    // Throws if the layout lacks this id; the message names the field and method, so the failure
    // points at the binding that broke.
    addDeviceView = Utils.findRequiredView(view, R.id.pop_add_device, "field 'addDevice' and method 'onAddMachineWindowClick'");
    target.addDevice = Utils.castView(addDeviceView, R.id.pop_add_device, "field 'addDevice'", TextView.class);
    addDeviceClickView = addDeviceView;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled, so one tap reaches the popup only once.
    addDeviceView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddMachineWindowClick(clickedView);
      }
    });
    deviceListView = Utils.findRequiredView(view, R.id.pop_device_list, "field 'deviceList' and method 'onAddMachineWindowClick'");
    target.deviceList = Utils.castView(deviceListView, R.id.pop_device_list, "field 'deviceList'", TextView.class);
    deviceListClickView = deviceListView;
    deviceListView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddMachineWindowClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMachinePopWindow target = this.target;
    // The target is read and cleared first, so a second unbind call finds null and throws instead
    // of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addDevice = null;
    target.deviceList = null;

    // Removing the listeners lets the views stop referencing the popup after unbind.
    addDeviceClickView.setOnClickListener(null);
    addDeviceClickView = null;
    deviceListClickView.setOnClickListener(null);
    deviceListClickView = null;
  }
}
