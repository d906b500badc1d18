/*
 * Wires DeviceDetailActivity's fields to views in its layout and routes clicks from five views to
 * onDeviceDetailClick. The constructor looks up each required view and assigns it to the matching
 * activity field. For each clickable view it also keeps the view in a private field, so unbind can
 * later detach its listener. unbind clears every field and listener it set, after which the
 * binding is spent.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  /**
   * The five private views are the click sources, kept only so unbind can remove their listeners.
   */
  private View view2131230909;

  private View view2131230914;

  private View view2131230908;

  private View view2131230915;

  private View view2131230918;

  @UiThread
  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has another type, so a
    // layout change that drops or retypes one of these ids fails as soon as the screen binds.
    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_detail_name, "field 'deviceName'", TextView.class);
    target.deviceType = Utils.findRequiredViewAsType(source, R.id.device_detail_device, "field 'deviceType'", TextView.class);
    target.deviceConnect = Utils.findRequiredViewAsType(source, R.id.device_detail_connect, "field 'deviceConnect'", ImageView.class);
    target.deviceCare = Utils.findRequiredViewAsType(source, R.id.device_detail_care_or_not, "field 'deviceCare'", ImageView.class);
    target.devicePersonNum = Utils.findRequiredViewAsType(source, R.id.device_detail_num, "field 'devicePersonNum'", TextView.class);
    target.pm25 = Utils.findRequiredViewAsType(source, R.id.monitor_pm25_value, "field 'pm25'", TextView.class);
    target.pm10 = Utils.findRequiredViewAsType(source, R.id.monitor_pm10_value, "field 'pm10'", TextView.class);
    target.co2 = Utils.findRequiredViewAsType(source, R.id.monitor_co2_value, "field 'co2'", TextView.class);
    target.aqi = Utils.findRequiredViewAsType(source, R.id.monitor_aqi, "field 'aqi'", TextView.class);
    target.humity = Utils.findRequiredViewAsType(source, R.id.monitor_humity_tv, "field 'humity'", TextView.class);
    target.temprature = Utils.findRequiredViewAsType(source, R.id.monitor_temprature_tv, "field 'temprature'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.monitor_time, "field 'time'", TextView.class);
    target.funLife = Utils.findRequiredViewAsType(source, R.id.monitor_fan_life_imv, "field 'funLife'", ImageView.class);
    target.hcho = Utils.findRequiredViewAsType(source, R.id.monitor_hcho_tv, "field 'hcho'", TextView.class);
    target.tvoc = Utils.findRequiredViewAsType(source, R.id.monitor_tvoc_tv, "field 'tvoc'", TextView.class);
    // This view is both a field and a click source: it is found once, cast to TextView for
    // deviceAdd and then given the listener.
    view = Utils.findRequiredView(source, R.id.device_detail_add_monitor, "field 'deviceAdd' and method 'onDeviceDetailClick'");
    target.deviceAdd = Utils.castView(view, R.id.device_detail_add_monitor, "field 'deviceAdd'", TextView.class);
    view2131230908 = view;
    // After one click the debounced listener ignores further clicks until the main thread runs its
    // posted reset, so a quick double tap calls onDeviceDetailClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    target.deviceMachineImv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_imv, "field 'deviceMachineImv'", ImageView.class);
    target.deviceMachineTv = Utils.findRequiredViewAsType(source, R.id.device_detail_machine_tv, "field 'deviceMachineTv'", TextView.class);
    // Same pattern as deviceAdd, but cast to ImageView for deviceMore.
    view = Utils.findRequiredView(source, R.id.device_detail_more, "field 'deviceMore' and method 'onDeviceDetailClick'");
    target.deviceMore = Utils.castView(view, R.id.device_detail_more, "field 'deviceMore'", ImageView.class);
    view2131230918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    // The whole machine row, a LinearLayout, takes clicks, not only the image and text bound
    // above.
    view = Utils.findRequiredView(source, R.id.device_detail_machine, "field 'device_detail_machine' and method 'onDeviceDetailClick'");
    target.device_detail_machine = Utils.castView(view, R.id.device_detail_machine, "field 'device_detail_machine'", LinearLayout.class);
    view2131230915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    // The cancel and info views only take clicks; no activity field refers to them.
    view = Utils.findRequiredView(source, R.id.device_detail_cancel, "method 'onDeviceDetailClick'");
    view2131230909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_detail_info, "method 'onDeviceDetailClick'");
    view2131230914 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceDetailClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references means the activity no longer reaches these views after unbind.
    target.deviceName = null;
    target.deviceType = null;
    target.deviceConnect = null;
    target.deviceCare = null;
    target.devicePersonNum = null;
    target.pm25 = null;
    target.pm10 = null;
    target.co2 = null;
    target.aqi = null;
    target.humity = null;
    target.temprature = null;
    target.time = null;
    target.funLife = null;
    target.hcho = null;
    target.tvoc = null;
    target.deviceAdd = null;
    target.deviceMachineImv = null;
    target.deviceMachineTv = null;
    target.deviceMore = null;
    target.device_detail_machine = null;

    // Each of the five click views loses its listener, so a later click does nothing.
    view2131230908.setOnClickListener(null);
    view2131230908 = null;
    view2131230918.setOnClickListener(null);
    view2131230918 = null;
    view2131230915.setOnClickListener(null);
    view2131230915 = null;
    view2131230909.setOnClickListener(null);
    view2131230909 = null;
    view2131230914.setOnClickListener(null);
    view2131230914 = null;
  }
}
