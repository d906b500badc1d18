/*
 * Finds the confirm screen's views under a root view and stores five of them in the activity's
 * fields. It points three debounced click listeners at the activity's single click handler, and
 * unbind clears the fields and the listeners again. Construct it only after the activity's layout
 * is set, because every lookup is required.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds AddMachineConfirmActivity's views; cancel, help and continue all go to onAddMachineClick.
 */
public class AddMachineConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private AddMachineConfirmActivity target;

  /**
   * Views are kept only so unbind can remove their listeners.
   */
  private View machineSettingView;

  private View machineSettingHelpView;

  private View machineCancelView;

  @UiThread
  public AddMachineConfirmActivity_ViewBinding(AddMachineConfirmActivity target) {
    // With no root given, the lookups search the whole window, which contains the content view set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMachineConfirmActivity_ViewBinding(final AddMachineConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'title'", TextView.class);
    // findRequiredView throws IllegalStateException, naming this description, when the id is
    // absent from the layout; castView throws when the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.machine_setting, "field 'complete' and method 'onAddMachineClick'");
    target.complete = Utils.castView(view, R.id.machine_setting, "field 'complete'", TextView.class);
    machineSettingView = view;
    // The debounced listener drops taps that come before the main thread has moved past the
    // previous debounced click, so a quick double tap calls onAddMachineClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.machine_setting_help, "field 'help' and method 'onAddMachineClick'");
    target.help = Utils.castView(view, R.id.machine_setting_help, "field 'help'", TextView.class);
    machineSettingHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    target.info = Utils.findRequiredViewAsType(source, R.id.confirm_device_info, "field 'info'", TextView.class);
    target.add_device_tv = Utils.findRequiredViewAsType(source, R.id.add_device_tv, "field 'add_device_tv'", TextView.class);
    // The cancel button gets a listener but no field in the activity.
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
    AddMachineConfirmActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.complete = null;
    target.help = null;
    target.info = null;
    target.add_device_tv = null;

    // Removing the listeners drops their references to the activity, which the anonymous classes
    // hold.
    machineSettingView.setOnClickListener(null);
    machineSettingView = null;
    machineSettingHelpView.setOnClickListener(null);
    machineSettingHelpView = null;
    machineCancelView.setOnClickListener(null);
    machineCancelView = null;
  }
}
