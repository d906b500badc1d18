/*
 * Binds DeviceListActivity's views. For each view it looks up the required view under a root and
 * casts it into the activity's field. For the nine clickable ones it also sets a debouncing
 * listener that forwards to onDeviceListClick, and keeps those views in private fields so unbind
 * can detach them. unbind works once: it nulls the ten bound fields, removes every listener and
 * clears the target, and a second call throws.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private DeviceListActivity target;

  /**
   * Each of these nine fields holds one view that received a click listener. It is kept only so
   * unbind can remove that listener.
   */
  private View view2131230769;

  private View view2131230775;

  private View view2131230770;

  private View view2131230772;

  private View view2131230774;

  private View view2131230771;

  private View view2131230773;

  private View view2131230778;

  private View view2131231174;

  /**
   * Binds against the window's decor view, so the layout must already be set. DeviceListActivity
   * does this by calling setContentView before ButterKnife.bind.
   */
  @UiThread
  public DeviceListActivity_ViewBinding(DeviceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceListActivity_ViewBinding(final DeviceListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks this id. castView
    // then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.add_monitor_list_968, "field 'device_968' and method 'onDeviceListClick'");
    target.device_968 = Utils.castView(view, R.id.add_monitor_list_968, "field 'device_968'", TextView.class);
    view2131230769 = view;
    // Clicks pass through DebouncingOnClickListener, which ignores a click arriving while a
    // previous one is still being handled, and then reach onDeviceListClick with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_969, "field 'device_969' and method 'onDeviceListClick'");
    target.device_969 = Utils.castView(view, R.id.add_monitor_list_969, "field 'device_969'", TextView.class);
    view2131230775 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9680, "field 'device_9680' and method 'onDeviceListClick'");
    target.device_9680 = Utils.castView(view, R.id.add_monitor_list_9680, "field 'device_9680'", TextView.class);
    view2131230770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9681, "field 'device_9681' and method 'onDeviceListClick'");
    target.device_9681 = Utils.castView(view, R.id.add_monitor_list_9681, "field 'device_9681'", TextView.class);
    view2131230772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9682, "field 'device_9682' and method 'onDeviceListClick'");
    target.device_9682 = Utils.castView(view, R.id.add_monitor_list_9682, "field 'device_9682'", TextView.class);
    view2131230774 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9680w, "field 'device_9680w' and method 'onDeviceListClick'");
    target.device_9680w = Utils.castView(view, R.id.add_monitor_list_9680w, "field 'device_9680w'", TextView.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_monitor_list_9681w, "field 'device_9681w' and method 'onDeviceListClick'");
    target.device_9681w = Utils.castView(view, R.id.add_monitor_list_9681w, "field 'device_9681w'", TextView.class);
    view2131230773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    // The search box gets no click binding. Its Enter-key listener is set up in the activity's
    // onCreate instead.
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.add_monitor_search_content, "field 'searchContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_monitor_search_bt, "field 'searchTv' and method 'onDeviceListClick'");
    target.searchTv = Utils.castView(view, R.id.add_monitor_search_bt, "field 'searchTv'", TextView.class);
    view2131230778 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
    // The list view is bound only as a field, and its adapter is set in onCreate.
    target.lv = Utils.findRequiredViewAsType(source, R.id.add_monitor_search_list_lv, "field 'lv'", ListView.class);
    // The cancel view gets only the listener and no field, so the activity holds no reference to
    // it.
    view = Utils.findRequiredView(source, R.id.monitor_list_cancel, "method 'onDeviceListClick'");
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all ten fields bound in the constructor, so the activity no longer references these
    // views.
    target.device_968 = null;
    target.device_969 = null;
    target.device_9680 = null;
    target.device_9681 = null;
    target.device_9682 = null;
    target.device_9680w = null;
    target.device_9681w = null;
    target.searchContent = null;
    target.searchTv = null;
    target.lv = null;

    // Removing each listener drops the anonymous listener, which holds the activity through the
    // final target parameter.
    view2131230769.setOnClickListener(null);
    view2131230769 = null;
    view2131230775.setOnClickListener(null);
    view2131230775 = null;
    view2131230770.setOnClickListener(null);
    view2131230770 = null;
    view2131230772.setOnClickListener(null);
    view2131230772 = null;
    view2131230774.setOnClickListener(null);
    view2131230774 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131230773.setOnClickListener(null);
    view2131230773 = null;
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
  }
}
