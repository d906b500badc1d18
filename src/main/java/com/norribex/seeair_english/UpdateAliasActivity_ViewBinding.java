/*
 * Connects UpdateAliasActivity to its layout. The constructor finds the alias edit box and the two
 * buttons in the source view and stores the edit box in the activity's content field. Both buttons
 * are routed to onAliasClick through debouncing listeners. unbind reverses this once, clearing the
 * field and both listeners, and throws if it is called a second time.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdateAliasActivity_ViewBinding implements Unbinder {
  private UpdateAliasActivity target;

  private View view2131230784;

  private View view2131230785;

  @UiThread
  public UpdateAliasActivity_ViewBinding(UpdateAliasActivity target) {
    // When only the activity is given, its window's decor view is the root searched for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateAliasActivity_ViewBinding(final UpdateAliasActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type, and the quoted
    // text names the field in that message.
    target.content = Utils.findRequiredViewAsType(source, R.id.alias_content, "field 'content'", EditText.class);
    view = Utils.findRequiredView(source, R.id.alias_cancel, "method 'onAliasClick'");
    view2131230784 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliasClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.alias_complete, "method 'onAliasClick'");
    view2131230785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAliasClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateAliasActivity target = this.target;
    // The first unbind sets target to null, so this check makes a second call throw instead of
    // clearing the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;

    view2131230784.setOnClickListener(null);
    view2131230784 = null;
    view2131230785.setOnClickListener(null);
    view2131230785 = null;
  }
}
