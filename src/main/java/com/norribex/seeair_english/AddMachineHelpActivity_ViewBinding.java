/*
 * Looks up the help screen's text view under a root view and routes its back button through a
 * debounced listener to onAddMachineHelpClick; unbind clears both.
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
 * Binds AddMachineHelpActivity's instructions text and its back button.
 */
public class AddMachineHelpActivity_ViewBinding implements Unbinder {
  private AddMachineHelpActivity target;

  private View machineCancelView;

  @UiThread
  public AddMachineHelpActivity_ViewBinding(AddMachineHelpActivity target) {
    // Without a root, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMachineHelpActivity_ViewBinding(final AddMachineHelpActivity target, View source) {
    this.target = target;

    View view;
    target.info = Utils.findRequiredViewAsType(source, R.id.machine_help_info, "field 'info'", TextView.class);
    // Throws IllegalStateException if the layout has no such id; the view is kept only so unbind
    // can detach its listener.
    view = Utils.findRequiredView(source, R.id.machine_cancel, "method 'onAddMachineHelpClick'");
    machineCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineHelpClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMachineHelpActivity target = this.target;
    // Calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;

    machineCancelView.setOnClickListener(null);
    machineCancelView = null;
  }
}
