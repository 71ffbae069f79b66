/*
 * ButterKnife binding that finds tv1 and tv2 under the given root, stores them in LoginActivity's
 * fields and sends their clicks to onViewClicked through debouncing listeners. unbind reverses
 * this and works once per binding; a second call throws IllegalStateException.
 */
package com.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tv1Clickable;
  private View tv2Clickable;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run; LoginActivity
    // binds right after it.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv1, "field 'tv1' and method 'onViewClicked'");
    target.tv1 = Utils.castView(view, R.id.tv1, "field 'tv1'", TextView.class);
    // Kept so unbind can detach the listener, which holds the activity.
    tv1Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv2, "field 'tv2' and method 'onViewClicked'");
    target.tv2 = Utils.castView(view, R.id.tv2, "field 'tv2'", TextView.class);
    tv2Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind fails at the check above instead of touching the fields
    // again.
    this.target = null;

    target.tv1 = null;
    target.tv2 = null;

    tv1Clickable.setOnClickListener(null);
    tv1Clickable = null;
    tv2Clickable.setOnClickListener(null);
    tv2Clickable = null;
  }
}
