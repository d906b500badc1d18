/*
 * Binds InviteActivity's number field, device grid and invite button to its fields and sends
 * clicks on the invite, cancel and contact-icon views to onInviteClick. All lookups are required
 * and fail with an exception that names the field or method. Only the three clickable views are
 * kept in private fields, so that unbind can detach their debouncing listeners after clearing the
 * activity's fields; unbind may run only once.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InviteActivity_ViewBinding implements Unbinder {
  private InviteActivity target;

  private View view2131231024;

  private View view2131231025;

  private View view2131231030;

  @UiThread
  public InviteActivity_ViewBinding(InviteActivity target) {
    // Searches the whole window from its decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    target.mobileEt = Utils.findRequiredViewAsType(source, R.id.invite_mobile_et, "field 'mobileEt'", EditText.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.invite_device_gv, "field 'mGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.invite, "field 'inviteBt' and method 'onInviteClick'");
    target.inviteBt = Utils.castView(view, R.id.invite, "field 'inviteBt'", TextView.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
    // The cancel and contact-icon views have no fields on the activity; they are stored only so
    // unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.invite_cancel, "method 'onInviteClick'");
    view2131231025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.invite_mobile_icon, "method 'onInviteClick'");
    view2131231030 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onInviteClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileEt = null;
    target.mGridView = null;
    target.inviteBt = null;

    // Detaching the listeners removes the views' references to the activity that the anonymous
    // listeners capture.
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
    view2131231025.setOnClickListener(null);
    view2131231025 = null;
    view2131231030.setOnClickListener(null);
    view2131231030 = null;
  }
}
