/*
 * Connects DeviceChoiceActivity to its layout: it finds the list view and gives the cancel and
 * next buttons debounced click listeners that both call onDeviceChoiceClick. unbind undoes this
 * and may run only once.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceChoiceActivity_ViewBinding implements Unbinder {
  private DeviceChoiceActivity target;

  private View view2131230886;

  private View view2131230888;

  @UiThread
  public DeviceChoiceActivity_ViewBinding(DeviceChoiceActivity target) {
    // Uses the window's decor view as the root, so it must run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceChoiceActivity_ViewBinding(final DeviceChoiceActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view is not a ListView.
    target.lv = Utils.findRequiredViewAsType(source, R.id.deviceChoice_lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.deviceChoice__cancel, "method 'onDeviceChoiceClick'");
    view2131230886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.deviceChoice_next, "method 'onDeviceChoiceClick'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceChoiceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceChoiceActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;

    // Removing the listeners stops the views from calling back into the activity.
    view2131230886.setOnClickListener(null);
    view2131230886 = null;
    view2131230888.setOnClickListener(null);
    view2131230888 = null;
  }
}
