/*
 * Connects the history screen's widgets to fields on BYHistoryActivity and sends taps on its
 * clickable views to that activity's single click handler. The constructor finds each view by id
 * under a root view, casts it to the expected widget type and stores it in the activity's field.
 * For clickable views it also keeps the view in one of its own fields and attaches a debounced
 * listener that calls onHistoryClick. unbind reverses this once: it nulls every activity field,
 * then removes every listener it attached.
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

public class BYHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind sets it to null, so a second unbind call fails
   * instead of silently doing nothing.
   */
  private BYHistoryActivity target;

  /**
   * Each viewNNN field keeps one clicked view so unbind can still remove its listener after the
   * activity's own fields have been nulled.
   */
  private View view2131230984;

  private View view2131230983;

  private View view2131230975;

  private View view2131230973;

  private View view2131230974;

  private View view2131230982;

  private View view2131230978;

  private View view2131230992;

  private View view2131230979;

  private View view2131230986;

  private View view2131230976;

  private View view2131230977;

  private View view2131230980;

  private View view2131230985;

  /**
   * Holds the cancel view, the only clickable view here with no matching field on the activity.
   */
  private View view2131230969;

  @UiThread
  public BYHistoryActivity_ViewBinding(BYHistoryActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BYHistoryActivity_ViewBinding(final BYHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.history_pm25, "field 'pm25Tv' and method 'onHistoryClick'");
    target.pm25Tv = Utils.castView(view, R.id.history_pm25, "field 'pm25Tv'", TextView.class);
    view2131230984 = view;
    // A debounced listener drops a click that comes while an earlier debounced click is still
    // pending, so a fast double tap reaches onHistoryClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same handler with itself as the argument, so
        // onHistoryClick must tell them apart by the view's id.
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
    view = Utils.findRequiredView(source, R.id.history_hcho, "field 'hchoTv' and method 'onHistoryClick'");
    target.hchoTv = Utils.castView(view, R.id.history_hcho, "field 'hchoTv'", TextView.class);
    view2131230975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_co, "field 'coTv' and method 'onHistoryClick'");
    target.coTv = Utils.castView(view, R.id.history_co, "field 'coTv'", TextView.class);
    view2131230973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_co2, "field 'co2Tv' and method 'onHistoryClick'");
    target.co2Tv = Utils.castView(view, R.id.history_co2, "field 'co2Tv'", TextView.class);
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_noise, "field 'noiseTv' and method 'onHistoryClick'");
    target.noiseTv = Utils.castView(view, R.id.history_noise, "field 'noiseTv'", TextView.class);
    view2131230982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_lux, "field 'luxTv' and method 'onHistoryClick'");
    target.luxTv = Utils.castView(view, R.id.history_lux, "field 'luxTv'", TextView.class);
    view2131230978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_wind_speed, "field 'speedTv' and method 'onHistoryClick'");
    target.speedTv = Utils.castView(view, R.id.history_wind_speed, "field 'speedTv'", TextView.class);
    view2131230992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_mbar, "field 'mbarTv' and method 'onHistoryClick'");
    target.mbarTv = Utils.castView(view, R.id.history_mbar, "field 'mbarTv'", TextView.class);
    view2131230979 = view;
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
    view = Utils.findRequiredView(source, R.id.history_humity, "field 'humityTv' and method 'onHistoryClick'");
    target.humityTv = Utils.castView(view, R.id.history_humity, "field 'humityTv'", TextView.class);
    view2131230976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick(p0);
      }
    });
    // These four widgets are only displayed, so findRequiredViewAsType finds and casts them in one
    // step, and no listener or view field is kept for them.
    target.unitTv = Utils.findRequiredViewAsType(source, R.id.history_chart_trick, "field 'unitTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.history_time, "field 'timeTv'", TextView.class);
    target.chartLl = Utils.findRequiredViewAsType(source, R.id.history_chart_ll, "field 'chartLl'", LinearLayout.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.history_noData, "field 'noDataTv'", TextView.class);
    // The previous, next and select time views follow the same pattern as the pollutant tabs:
    // field, saved view, debounced listener to onHistoryClick.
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
    // Only the click is wired for cancel; no activity field is assigned, so unbind has nothing of
    // the activity's to null for it.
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
    // The local copy lets the fields be cleared after this.target is nulled, and the null check
    // makes a repeated unbind throw.
    BYHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so any later use of them
    // after unbind hits null.
    target.pm25Tv = null;
    target.pm10Tv = null;
    target.hchoTv = null;
    target.coTv = null;
    target.co2Tv = null;
    target.noiseTv = null;
    target.luxTv = null;
    target.speedTv = null;
    target.mbarTv = null;
    target.tempTv = null;
    target.humityTv = null;
    target.unitTv = null;
    target.timeTv = null;
    target.chartLl = null;
    target.noDataTv = null;
    target.lastTimeTv = null;
    target.nextTimeTv = null;
    target.selectTimeTv = null;

    // Listeners are removed before the saved views are dropped, because each anonymous listener
    // captures target and would keep the activity reachable from the view.
    view2131230984.setOnClickListener(null);
    view2131230984 = null;
    view2131230983.setOnClickListener(null);
    view2131230983 = null;
    view2131230975.setOnClickListener(null);
    view2131230975 = null;
    view2131230973.setOnClickListener(null);
    view2131230973 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230982.setOnClickListener(null);
    view2131230982 = null;
    view2131230978.setOnClickListener(null);
    view2131230978 = null;
    view2131230992.setOnClickListener(null);
    view2131230992 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230986.setOnClickListener(null);
    view2131230986 = null;
    view2131230976.setOnClickListener(null);
    view2131230976 = null;
    view2131230977.setOnClickListener(null);
    view2131230977 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230985.setOnClickListener(null);
    view2131230985 = null;
    // Cancel is cleared last, giving 15 listeners removed in all, matching the 15 attached in the
    // constructor.
    view2131230969.setOnClickListener(null);
    view2131230969 = null;
  }
}
