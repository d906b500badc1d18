/*
 * Connects ChangeUserInfoActivity's nine widget fields to views in its layout and sends taps on
 * four views to onChangeUserInfoClick. Each view is found by id under a root view, cast and stored
 * on the activity; for the cancel, change, female and male views a debounced listener is attached,
 * and the view is kept so unbind can remove it. ButterKnife.bind(this) in the activity's onCreate
 * creates this binding. unbind may run only once: it nulls the activity fields and removes all
 * four listeners.
 */
package com.norribex.seeair_english;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null makes a repeated unbind throw.
   */
  private ChangeUserInfoActivity target;

  /**
   * These four fields keep the clicked views so their listeners can be removed after the
   * activity's fields are nulled.
   */
  private View view2131230836;

  private View view2131230837;

  private View view2131230839;

  private View view2131230843;

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(ChangeUserInfoActivity target) {
    // Searches from the decor view, so setContentView must come first, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeUserInfoActivity_ViewBinding(final ChangeUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // The cancel view is both the activity's back field and a click source.
    view = Utils.findRequiredView(source, R.id.changeUserInfo_cancel, "field 'back' and method 'onChangeUserInfoClick'");
    target.back = Utils.castView(view, R.id.changeUserInfo_cancel, "field 'back'", TextView.class);
    view2131230836 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    // The seven views with no click handler are only found and cast, and none of them is kept
    // here.
    target.title = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_title, "field 'title'", TextView.class);
    target.newPasswordEt = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_password, "field 'newPasswordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.changeUserInfo_change, "field 'reset' and method 'onChangeUserInfoClick'");
    target.reset = Utils.castView(view, R.id.changeUserInfo_change, "field 'reset'", TextView.class);
    view2131230837 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    target.nicknameLl = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_nickname_ll, "field 'nicknameLl'", LinearLayout.class);
    target.nicknameEt = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_nickname, "field 'nicknameEt'", EditText.class);
    target.genderLl = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_gender_ll, "field 'genderLl'", LinearLayout.class);
    target.female = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_female_arrow, "field 'female'", ImageView.class);
    target.male = Utils.findRequiredViewAsType(source, R.id.changeUserInfo_male_arrow, "field 'male'", ImageView.class);
    // The female and male rows are click targets only; the arrow images stored as female and male
    // are separate views.
    view = Utils.findRequiredView(source, R.id.changeUserInfo_female_rl, "method 'onChangeUserInfoClick'");
    view2131230839 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.changeUserInfo_male_rl, "method 'onChangeUserInfoClick'");
    view2131230843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeUserInfoClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeUserInfoActivity target = this.target;
    // Copying target before nulling it lets the fields below still be cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.newPasswordEt = null;
    target.reset = null;
    target.nicknameLl = null;
    target.nicknameEt = null;
    target.genderLl = null;
    target.female = null;
    target.male = null;

    // Each listener is removed before its view is dropped, so the views no longer hold the
    // anonymous listeners that capture the activity.
    view2131230836.setOnClickListener(null);
    view2131230836 = null;
    view2131230837.setOnClickListener(null);
    view2131230837 = null;
    view2131230839.setOnClickListener(null);
    view2131230839 = null;
    view2131230843.setOnClickListener(null);
    view2131230843 = null;
  }
}
