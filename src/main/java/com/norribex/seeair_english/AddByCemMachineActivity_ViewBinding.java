/*
 * Wires AddByCemMachineActivity's views. It fills machine_title, scanner_edit and device_edit, and
 * sends clicks on iv_code, machine_cancel and button_ok to the single onAddMachineClick, which
 * tells them apart by view id. unbind clears the fields, detaches the three listeners and may run
 * only once.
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

public class AddByCemMachineActivity_ViewBinding implements Unbinder {
  private AddByCemMachineActivity target;

  private View view2131231054;

  private View view2131231077;

  private View view2131230801;

  @UiThread
  public AddByCemMachineActivity_ViewBinding(AddByCemMachineActivity target) {
    // Looks the views up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddByCemMachineActivity_ViewBinding(final AddByCemMachineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is absent from the layout or is of another type,
    // naming the field in the message.
    target.machine_title = Utils.findRequiredViewAsType(source, R.id.machine_title, "field 'machine_title'", TextView.class);
    target.scanner_edit = Utils.findRequiredViewAsType(source, R.id.scanner_edit, "field 'scanner_edit'", EditText.class);
    target.device_edit = Utils.findRequiredViewAsType(source, R.id.device_edit, "field 'device_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onAddMachineClick'");
    view2131231054 = view;
    // Debouncing listeners drop a click that follows another too closely, so a quick double tap on
    // OK does not start two lookups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineClick'");
    view2131231077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onAddMachineClick'");
    view2131230801 = view;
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
    AddByCemMachineActivity target = this.target;
    // Calling unbind twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.machine_title = null;
    target.scanner_edit = null;
    target.device_edit = null;

    // Listeners are removed from the kept views so they no longer call into the activity.
    view2131231054.setOnClickListener(null);
    view2131231054 = null;
    view2131231077.setOnClickListener(null);
    view2131231077 = null;
    view2131230801.setOnClickListener(null);
    view2131230801 = null;
  }
}
