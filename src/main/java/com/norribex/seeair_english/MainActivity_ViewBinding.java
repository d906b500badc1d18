/*
 * Binds MainActivity's twelve bottom-bar views by id and routes clicks on the four tab layouts to
 * onMainClick; unbind undoes all of it. The constructor looks each view up in the source view,
 * fails if a view is missing or of the wrong type, writes it into the activity's field and keeps
 * each clickable layout so its listener can be removed later. unbind can run only once; a second
 * call throws.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which also marks the binding as cleared.
   */
  private MainActivity target;

  /**
   * Clickable layouts, kept only so that unbind can clear their listeners.
   */
  private View monitorClickView;
  private View managerClickView;
  private View projectClickView;
  private View meClickView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root in which every id is looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, so a missing view produces an error that
    // points to them.
    view = Utils.findRequiredView(source, R.id.id_bottom_first, "field 'monitorLayout' and method 'onMainClick'");
    target.monitorLayout = Utils.castView(view, R.id.id_bottom_first, "field 'monitorLayout'", RelativeLayout.class);
    monitorClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, then passes the tapped view on.
    // onMainClick switches on that view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    target.monitorImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_first_imv, "field 'monitorImv'", ImageView.class);
    target.monitorTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_first_tv, "field 'monitorTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bottom_second, "field 'managerLayout' and method 'onMainClick'");
    target.managerLayout = Utils.castView(view, R.id.id_bottom_second, "field 'managerLayout'", RelativeLayout.class);
    managerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    target.managerImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_second_imv, "field 'managerImv'", ImageView.class);
    target.managerTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_second_tv, "field 'managerTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bottom_third, "field 'projectLayout' and method 'onMainClick'");
    target.projectLayout = Utils.castView(view, R.id.id_bottom_third, "field 'projectLayout'", RelativeLayout.class);
    projectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    target.projectImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_third_imv, "field 'projectImv'", ImageView.class);
    target.projectTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_third_tv, "field 'projectTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_bottom_four, "field 'meLayout' and method 'onMainClick'");
    target.meLayout = Utils.castView(view, R.id.id_bottom_four, "field 'meLayout'", RelativeLayout.class);
    meClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMainClick(p0);
      }
    });
    target.meImv = Utils.findRequiredViewAsType(source, R.id.id_bottom_four_imv, "field 'meImv'", ImageView.class);
    target.meTv = Utils.findRequiredViewAsType(source, R.id.id_bottom_four_tv, "field 'meTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is null only after an earlier unbind, so a repeat call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monitorLayout = null;
    target.monitorImv = null;
    target.monitorTv = null;
    target.managerLayout = null;
    target.managerImv = null;
    target.managerTv = null;
    target.projectLayout = null;
    target.projectImv = null;
    target.projectTv = null;
    target.meLayout = null;
    target.meImv = null;
    target.meTv = null;

    // Removing the listeners drops the layouts' references to the activity held through the
    // anonymous listener classes.
    monitorClickView.setOnClickListener(null);
    monitorClickView = null;
    managerClickView.setOnClickListener(null);
    managerClickView = null;
    projectClickView.setOnClickListener(null);
    projectClickView = null;
    meClickView.setOnClickListener(null);
    meClickView = null;
  }
}
