/*
 * Binds RunBusActivity's tvBack field to the required view under the given root and forwards its
 * debounced clicks to onViewClicked. unbind releases the field and the click listener, and the
 * target is nulled first so a repeated call throws.
 */
package com.main.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.R;

public class RunBusActivity_ViewBinding implements Unbinder {
  private RunBusActivity target;

  private View tvBackView;

  public RunBusActivity_ViewBinding(RunBusActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RunBusActivity_ViewBinding(final RunBusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the layout has no tvBack view.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RunBusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBack = null;

    // Removing the listener drops its reference to the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
