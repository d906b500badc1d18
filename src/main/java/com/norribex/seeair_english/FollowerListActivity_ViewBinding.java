/*
 * Connects FollowerListActivity to its layout. It binds the list view into the activity's lv field
 * and gives the cancel and next buttons debouncing listeners that call onFollowerListClick. The
 * buttons have no activity fields, so only their views are kept here, for unbind to detach.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FollowerListActivity_ViewBinding implements Unbinder {
  private FollowerListActivity target;

  /**
   * These views are kept only so their listeners can be removed in unbind; the activity has no
   * fields for them.
   */
  private View view2131230954;

  private View view2131230956;

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target) {
    // The decor view is the search root, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowerListActivity_ViewBinding(final FollowerListActivity target, View source) {
    this.target = target;

    View view;
    // Finding the list view is required; if it is absent from the layout, binding throws instead
    // of leaving lv null.
    target.lv = Utils.findRequiredViewAsType(source, R.id.followerlist_lv, "field 'lv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.followerlist__cancel, "method 'onFollowerListClick'");
    view2131230954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowerListClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.followerlist_next, "method 'onFollowerListClick'");
    view2131230956 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowerListClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerListActivity target = this.target;
    // Binding is single-use: after one unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;

    // Both listeners are removed so the button views stop referencing the activity after
    // unbinding.
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
    view2131230956.setOnClickListener(null);
    view2131230956 = null;
  }
}
