/*
 * Assigns ProjectFragment's top, lv and blank fields from the inflated view by id, throwing when a
 * view is missing or of another class. unbind nulls those fields, and throws if it is called a
 * second time.
 */
package com.norribex.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norribex.seeair_english.R;

/**
 * ButterKnife binding for ProjectFragment.
 */
public class ProjectFragment_ViewBinding implements Unbinder {
  private ProjectFragment target;

  @UiThread
  public ProjectFragment_ViewBinding(ProjectFragment target, View source) {
    this.target = target;

    target.top = Utils.findRequiredViewAsType(source, R.id.project_top, "field 'top'", RelativeLayout.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.project_lv, "field 'lv'", ListView.class);
    target.blank = Utils.findRequiredViewAsType(source, R.id.project_blank, "field 'blank'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProjectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat unbind fail at the check above.
    this.target = null;

    target.top = null;
    target.lv = null;
    target.blank = null;
  }
}
