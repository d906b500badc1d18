/*
 * Binds DeviceUserActivity's five views into its fields, throwing if the layout lacks an id or the
 * view has the wrong type. No listeners are set, so unbind only nulls the fields and clears the
 * target, and a second unbind throws.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeviceUserActivity_ViewBinding implements Unbinder {
  private DeviceUserActivity target;

  @UiThread
  public DeviceUserActivity_ViewBinding(DeviceUserActivity target) {
    // Uses the window's decor view as the root, so setContentView must come first, as it does in
    // DeviceUserActivity's onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUserActivity_ViewBinding(DeviceUserActivity target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(
        source,
        R.id.me_user_icon,
        "field 'icon'",
        ImageView.class
    );
    target.nickname = Utils.findRequiredViewAsType(
        source,
        R.id.me_nickname_info,
        "field 'nickname'",
        TextView.class
    );
    target.gender = Utils.findRequiredViewAsType(
        source,
        R.id.me_gender_info,
        "field 'gender'",
        TextView.class
    );
    target.address = Utils.findRequiredViewAsType(
        source,
        R.id.me_province_info,
        "field 'address'",
        TextView.class
    );
    target.settingRl = Utils.findRequiredViewAsType(
        source,
        R.id.me_setting_rl,
        "field 'settingRl'",
        RelativeLayout.class
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceUserActivity target = this.target;
    // A null target marks the bindings as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.nickname = null;
    target.gender = null;
    target.address = null;
    target.settingRl = null;
  }
}
