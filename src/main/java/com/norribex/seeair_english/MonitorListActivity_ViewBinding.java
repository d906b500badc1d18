/*
 * Connects MonitorListActivity's list, empty text and back button to its layout, and unbind
 * releases them. It is created by ButterKnife.bind in the activity's onCreate.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Binds MonitorListActivity's list and empty text, and sends the back button to
 * onMonitorListClick.
 */
public class MonitorListActivity_ViewBinding implements Unbinder {
  private MonitorListActivity target;

  private View monitorlistCancelView;

  @UiThread
  public MonitorListActivity_ViewBinding(MonitorListActivity target) {
    // Uses the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonitorListActivity_ViewBinding(final MonitorListActivity target, View source) {
    this.target = target;

    View view;
    // Throws if monitorlist_lv or monitorlist_blank is missing or is not of the expected type.
    target.lv = Utils.findRequiredViewAsType(source, R.id.monitorlist_lv, "field 'lv'", ListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.monitorlist_blank, "field 'blank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.monitorlist_cancel, "method 'onMonitorListClick'");
    monitorlistCancelView = view;
    // Ignores a repeat click that comes before the first one is handled, then forwards the click
    // to onMonitorListClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMonitorListClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonitorListActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.blank = null;

    // Dropping the listener ends its reference to the activity.
    monitorlistCancelView.setOnClickListener(null);
    monitorlistCancelView = null;
  }
}
