/*
 * Binds a HistoryActivity's views to its fields and sends clicks on eleven of them to its
 * onHistoryClick method. The two-argument constructor looks each view up by id under a root view
 * and casts it to the field's type where the activity has a field. It keeps each clickable view in
 * its own private field and gives it a DebouncingOnClickListener that forwards to the activity.
 * unbind undoes all of this and may run only once per binding: it clears the activity's fields,
 * detaches every listener and drops the stored views.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private HistoryActivity target;

  /**
   * Each of these eleven fields holds one clickable view so that unbind can later detach its
   * listener; none of them is read anywhere else.
   */
  private View view2131230974;

  private View view2131230975;

  private View view2131230991;

  private View view2131230976;

  private View view2131230983;

  private View view2131230984;

  private View view2131230986;

  private View view2131230977;

  private View view2131230980;

  private View view2131230985;

  private View view2131230969;

  /**
   * Uses the window's decor view as the root, so lookups search the whole window; the activity's
   * content view must already be set, or the required lookups below fail.
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required: ButterKnife's Utils throws IllegalStateException if an id is
   * missing or the view has the wrong type, using the quoted text to name the field or method
   * involved.
   */
  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the same untyped view is also kept for
    // the listener and stored in a field for unbind.
    view = Utils.findRequiredView(source, R.id.history_co2, "field 'co2Tv' and method 'onHistoryClick'");
    target.co2Tv = Utils.castView(view, R.id.history_co2, "field 'co2Tv'", TextView.class);
    view2131230974 = view;
    // The debouncing listener drops a click that arrives right after another one, and this state
    // is shared by all such listeners, so a quick double tap calls onHistoryClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_hcho, "field 'hchoTv' and method 'onHistoryClick'");
    target.hchoTv = Utils.castView(view, R.id.history_hcho, "field 'hchoTv'", TextView.class);
    view2131230975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_tvoc, "field 'tvocTv' and method 'onHistoryClick'");
    target.tvocTv = Utils.castView(view, R.id.history_tvoc, "field 'tvocTv'", TextView.class);
    view2131230991 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_humity, "field 'humityTv' and method 'onHistoryClick'");
    target.humityTv = Utils.castView(view, R.id.history_humity, "field 'humityTv'", TextView.class);
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_pm10, "field 'pm10Tv' and method 'onHistoryClick'");
    target.pm10Tv = Utils.castView(view, R.id.history_pm10, "field 'pm10Tv'", TextView.class);
    view2131230983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_pm25, "field 'pm25Tv' and method 'onHistoryClick'");
    target.pm25Tv = Utils.castView(view, R.id.history_pm25, "field 'pm25Tv'", TextView.class);
    view2131230984 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_temp, "field 'tempTv' and method 'onHistoryClick'");
    target.tempTv = Utils.castView(view, R.id.history_temp, "field 'tempTv'", TextView.class);
    view2131230986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // These four views only fill fields and get no listener, so no reference to them is kept for
    // unbind.
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.history_chart_trick, "field 'unitTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'timeTv'", TextView.class);
    target.chartLl = Utils.findRequiredViewAsType(source, R.id.history_chart_ll, "field 'chartLl'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.history_noData, "field 'noDataTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.history_lastTime, "field 'lastTimeTv' and method 'onHistoryClick'");
    target.lastTimeTv = Utils.castView(view, R.id.history_lastTime, "field 'lastTimeTv'", TextView.class);
    view2131230977 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_nextTime, "field 'nextTimeTv' and method 'onHistoryClick'");
    target.nextTimeTv = Utils.castView(view, R.id.history_nextTime, "field 'nextTimeTv'", TextView.class);
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_selectTime, "field 'selectTimeTv' and method 'onHistoryClick'");
    target.selectTimeTv = Utils.castView(view, R.id.history_selectTime, "field 'selectTimeTv'", TextView.class);
    view2131230985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // The cancel view has no field on the activity; it is looked up only to attach the click
    // handler and stored only so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.history_cancel, "method 'onHistoryClick'");
    view2131230969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // A second call finds target already null and throws instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the activity's fields to null lets the views be collected once the activity no
    // longer needs them.
    target.co2Tv = null;
    target.hchoTv = null;
    target.tvocTv = null;
    target.humityTv = null;
    target.pm10Tv = null;
    target.pm25Tv = null;
    target.tempTv = null;
    target.unitTv = null;
    target.timeTv = null;
    target.chartLl = null;
    target.noDataTv = null;
    target.lastTimeTv = null;
    target.nextTimeTv = null;
    target.selectTimeTv = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // anonymous listener, which captures target.
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131230991.setOnClickListener(null);
    view2131230991 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230986.setOnClickListener(null);
    view2131230986 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
  }
}
