/*
 * Finds the info screen's four device views under a root view and stores them in the activity's
 * fields. The back and complete buttons go through debounced listeners to onAddMachineInfoClick,
 * and unbind clears both the fields and the listeners. The layout must already be set, since each
 * lookup is required.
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

/**
 * Binds AddMachineInfoActivity's device texts and name field; back and complete go to
 * onAddMachineInfoClick.
 */
public class AddMachineInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AddMachineInfoActivity target;

  private View addinfoCancelView;

  private View addinfoCompleteView;

  @UiThread
  public AddMachineInfoActivity_ViewBinding(AddMachineInfoActivity target) {
    // Without a root, the lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMachineInfoActivity_ViewBinding(final AddMachineInfoActivity target, View source) {
    this.target = target;

    View view;
    target.modelTv = Utils.findRequiredViewAsType(source, R.id.addinfo_model, "field 'modelTv'", TextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.addinfo_imei, "field 'imeiTv'", TextView.class);
    target.macTv = Utils.findRequiredViewAsType(source, R.id.addinfo_mac, "field 'macTv'", TextView.class);
    // Fails with IllegalStateException if addinfo_name is missing or is not an EditText.
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.addinfo_name, "field 'nameEt'", EditText.class);
    // The buttons are kept only as views so their listeners can be detached; the activity holds no
    // field for them.
    view = Utils.findRequiredView(source, R.id.addinfo_cancel, "method 'onAddMachineInfoClick'");
    addinfoCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addinfo_complete, "method 'onAddMachineInfoClick'");
    addinfoCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddMachineInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMachineInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelTv = null;
    target.imeiTv = null;
    target.macTv = null;
    target.nameEt = null;

    // Detaching the listeners releases the anonymous classes' reference to the activity.
    addinfoCancelView.setOnClickListener(null);
    addinfoCancelView = null;
    addinfoCompleteView.setOnClickListener(null);
    addinfoCompleteView = null;
  }
}
