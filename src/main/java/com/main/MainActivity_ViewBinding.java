/*
 * ButterKnife binding that finds seven required views under the root and stores them in
 * MainActivity's fields, then sends clicks on myRadioBtn6 to the no-argument onViewClicked. Only
 * that clickable view is kept here, because it is not a field of the activity and unbind needs it
 * to remove the listener. unbind sets every assigned field back to null and works once per
 * binding.
 */
package com.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View myRadioBtn6Clickable;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as root, so the activity's content view must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type, so the
    // layout must contain all seven.
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.linearLayout4 = Utils.findRequiredViewAsType(source, R.id.linearLayout4, "field 'linearLayout4'", LinearLayout.class);
    target.QueryBtn = Utils.findRequiredViewAsType(source, R.id.QueryBtn, "field 'QueryBtn'", Button.class);
    // Only a click handler is bound for this id; no activity field receives the view.
    view = Utils.findRequiredView(source, R.id.myRadioBtn6, "method 'onViewClicked'");
    myRadioBtn6Clickable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the check above instead of running the cleanup
    // again.
    this.target = null;

    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.linearLayout3 = null;
    target.linearLayout = null;
    target.textView = null;
    target.linearLayout4 = null;
    target.QueryBtn = null;

    // Removing the listener drops the view's reference back to the activity through the anonymous
    // listener.
    myRadioBtn6Clickable.setOnClickListener(null);
    myRadioBtn6Clickable = null;
  }
}
