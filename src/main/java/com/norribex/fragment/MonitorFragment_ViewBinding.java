/*
 * Connects MonitorFragment's fields to views of its inflated layout by id, and routes two clicks
 * to onMonitorClick. Build it with the fragment and the root view after inflating, and call unbind
 * once when the view goes away. Any missing view or view of the wrong class throws, and the
 * message names the field or method. Both clicks go through DebouncingOnClickListener, which
 * ignores quick repeat clicks.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair_english.R;
import com.norribex.ui.dialog.DeleteListView;

/**
 * Binds MonitorFragment's views and sends the add icon and the blank view's add button to
 * onMonitorClick.
 */
public class MonitorFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a second unbind is detected and refused.
   */
  private MonitorFragment target;

  /**
   * Kept only so unbind can take the click listener back off this view.
   */
  private View monitorAddView;

  private View monitorAddDeviceView;

  @UiThread
  public MonitorFragment_ViewBinding(final MonitorFragment target, View source) {
    this.target = target;

    View view;
    // This view serves as both a field and a click source, so it is looked up once and used for
    // both.
    view = Utils.findRequiredView(source, R.id.monitor_add, "field 'addMonitor' and method 'onMonitorClick'");
    target.addMonitor = Utils.castView(view, R.id.monitor_add, "field 'addMonitor'", ImageView.class);
    monitorAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitorClick(p0);
      }
    });
    target.lv = Utils.findRequiredViewAsType(source, R.id.monitor_all_content, "field 'lv'", DeleteListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.monitor_blank, "field 'blank'", LinearLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.monitor_top, "field 'top'", RelativeLayout.class);
    target.monitorRl = Utils.findRequiredViewAsType(source, R.id.monitor_rl, "field 'monitorRl'", RelativeLayout.class);
    // This view is bound only for its click; the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.monitor_add_device, "method 'onMonitorClick'");
    monitorAddDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitorClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding views after its view is gone.
    target.addMonitor = null;
    target.lv = null;
    target.blank = null;
    target.top = null;
    target.monitorRl = null;

    // Removing the listeners releases the anonymous classes that hold a reference to target.
    monitorAddView.setOnClickListener(null);
    monitorAddView = null;
    monitorAddDeviceView.setOnClickListener(null);
    monitorAddDeviceView = null;
  }
}
