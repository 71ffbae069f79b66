/*
 * Binds TripActivity's tvBack field to its view and makes a tap on it call onViewClicked, then
 * reverses both in unbind. The clicked view is kept in its own field so unbind can remove the
 * listener after the activity field is nulled. unbind works once; a second call throws.
 */
package com.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.R;

public class TripActivity_ViewBinding implements Unbinder {
  private TripActivity target;

  private View tvBackClickView;

  public TripActivity_ViewBinding(TripActivity target) {
    // Looks up ids under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public TripActivity_ViewBinding(final TripActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The activity's handler takes no argument, so the tapped view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    TripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;

    // Removing the listener drops its captured reference to the activity.
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
  }
}
