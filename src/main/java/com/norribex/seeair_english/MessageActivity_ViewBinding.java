/*
 * Connects MessageActivity's list, empty text and back button to its layout, and unbind releases
 * them. ButterKnife.bind in MessageActivity.onCreate is the call that creates it.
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
 * Binds MessageActivity's list and empty text, and sends the back button to onMessageClick.
 */
public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View messageCancelView;

  @UiThread
  public MessageActivity_ViewBinding(MessageActivity target) {
    // Binds from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageActivity_ViewBinding(final MessageActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw when an id is missing or its view has another type, so the
    // layout must keep these ids.
    target.lv = Utils.findRequiredViewAsType(source, R.id.message_lv, "field 'lv'", ListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.message_blank, "field 'blank'", TextView.class);
    view = Utils.findRequiredView(source, R.id.message_cancel, "method 'onMessageClick'");
    messageCancelView = view;
    // The debouncing listener drops a repeat click that arrives before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lv = null;
    target.blank = null;

    // Removing the listener releases its hold on the activity.
    messageCancelView.setOnClickListener(null);
    messageCancelView = null;
  }
}
