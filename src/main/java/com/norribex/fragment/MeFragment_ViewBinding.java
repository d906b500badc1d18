/*
 * Wires a MeFragment to views found inside a source view. The constructor stores an image view and
 * three text views in the fragment's fields, and attaches click listeners to five views that each
 * pass the clicked view to the fragment's onMeClick. unbind undoes this by nulling those fields
 * and detaching the listeners, and it can succeed only once per binding.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norribex.seeair_english.R;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private MeFragment target;

  /**
   * The view fields keep the clickable views so unbind can detach their listeners later.
   */
  private View view2131231126;

  private View view2131231116;

  private View view2131231109;

  private View view2131231120;

  private View view2131231124;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // The view is required; the description string names the field and method that need it, and
    // Utils uses it in its error if the id is absent from source.
    view = Utils.findRequiredView(source, R.id.me_user_icon, "field 'icon' and method 'onMeClick'");
    target.icon = Utils.castView(view, R.id.me_user_icon, "field 'icon'", ImageView.class);
    view2131231126 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so
    // rapid taps reach onMeClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    target.nickname = Utils.findRequiredViewAsType(source, R.id.me_nickname_info, "field 'nickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.me_gender_info, "field 'gender'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.me_province_info, "field 'address'", TextView.class);
    // The row views are only made clickable and are not stored on the target, so only the local
    // field keeps them.
    view = Utils.findRequiredView(source, R.id.me_nickname_rl, "method 'onMeClick'");
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_gender_rl, "method 'onMeClick'");
    view2131231109 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_province_rl, "method 'onMeClick'");
    view2131231120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.me_setting_rl, "method 'onMeClick'");
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Without this guard a second call would reach the already-nulled view fields and throw a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.nickname = null;
    target.gender = null;
    target.address = null;

    // Detaching each listener drops the anonymous listener's reference to the target fragment.
    view2131231126.setOnClickListener(null);
    view2131231126 = null;
    view2131231116.setOnClickListener(null);
    view2131231116 = null;
    view2131231109.setOnClickListener(null);
    view2131231109 = null;
    view2131231120.setOnClickListener(null);
    view2131231120 = null;
    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
