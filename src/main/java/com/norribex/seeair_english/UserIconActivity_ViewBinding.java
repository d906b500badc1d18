/*
 * Connects UserIconActivity to its layout. The constructor stores the PhotoView in imv and sends
 * clicks on the cancel and more views to onUserIconClick through debouncing listeners. unbind
 * clears imv and both listeners, and it throws if called again.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;

public class UserIconActivity_ViewBinding implements Unbinder {
  private UserIconActivity target;

  private View view2131231367;

  private View view2131231369;

  @UiThread
  public UserIconActivity_ViewBinding(UserIconActivity target) {
    // The decor view of the activity's window is used as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIconActivity_ViewBinding(final UserIconActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a PhotoView, and names field 'imv' in the message.
    target.imv = Utils.findRequiredViewAsType(source, R.id.userIcon_imv, "field 'imv'", PhotoView.class);
    view = Utils.findRequiredView(source, R.id.userIcon_cancel, "method 'onUserIconClick'");
    view2131231367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userIcon_more, "method 'onUserIconClick'");
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserIconClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIconActivity target = this.target;
    // target is set to null on the first call, so only one unbind can succeed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imv = null;

    view2131231367.setOnClickListener(null);
    view2131231367 = null;
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
  }
}
