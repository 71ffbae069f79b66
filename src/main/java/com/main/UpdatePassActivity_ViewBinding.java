/*
 * Wires the rvBack view into UpdatePassActivity. The constructor finds the view in the activity's
 * decor view and stores it in rvBack. It also attaches a debouncing click listener that calls
 * onViewClicked, which finishes the activity. unbind reverses this once by clearing the field and
 * the listener.
 */
package com.main;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UpdatePassActivity_ViewBinding implements Unbinder {
  private UpdatePassActivity target;

  private View rvBackView;

  public UpdatePassActivity_ViewBinding(UpdatePassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdatePassActivity_ViewBinding(final UpdatePassActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rvBack, "field 'rvBack' and method 'onViewClicked'");
    target.rvBack = Utils.castView(view, R.id.rvBack, "field 'rvBack'", TextView.class);
    rvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePassActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBack = null;

    rvBackView.setOnClickListener(null);
    rvBackView = null;
  }
}
