/*
 * Connects ScrambleCarActivity's view fields to the views in its layout and sends clicks on six of
 * them to the activity's onViewClicked(View), then undoes all of it in unbind. The constructor
 * finds each required view by id, checks its type, and stores it on the target. The six clickable
 * views are also kept in private fields of this class, so unbind can still reach them after it has
 * nulled the activity's fields. unbind works once per instance; a second call throws because
 * target is already null.
 */
package com.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.main.R;
import com.main.view.InstantAutoComplete;

public class ScrambleCarActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a null value marks this binding as already
   * released.
   */
  private ScrambleCarActivity target;

  /**
   * Kept only so unbind can detach the click listeners; these references stay separate from the
   * activity fields, which unbind nulls first.
   */
  private View tvBackClickView;
  private View tvTimeClickView;
  private View btn1ClickView;
  private View btn2ClickView;
  private View btnClickView;
  private View btn3ClickView;

  /**
   * Searches the whole window's decor view, so the activity must already have called
   * setContentView, or every required lookup fails.
   */
  public ScrambleCarActivity_ViewBinding(ScrambleCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ScrambleCarActivity_ViewBinding(final ScrambleCarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
    // castView throws if the view found is not a TextView, so a layout change of widget type shows
    // up here rather than later.
    target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
    tvBackClickView = view;
    // Every listener forwards to the same onViewClicked with the tapped view, so the activity must
    // tell the sources apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
    tvTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handlers use the single lookup-and-cast call, and no reference to them
    // is kept in this class.
    target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tvDriver, "field 'tvDriver'", TextView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.radionGroup = Utils.findRequiredViewAsType(source, R.id.radionGroup, "field 'radionGroup'", RadioGroup.class);
    // spinnerDriver, spinnerLine and spinnerCarNo are bound as InstantAutoComplete, so their
    // layout entries must be that view type.
    target.spinnerDriver = Utils.findRequiredViewAsType(source, R.id.spinnerDriver, "field 'spinnerDriver'", InstantAutoComplete.class);
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
    target.spinnerLine = Utils.findRequiredViewAsType(source, R.id.spinnerLine, "field 'spinnerLine'", InstantAutoComplete.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
    target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
    btn1ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
    target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
    btn2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onViewClicked'");
    target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
    btn3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.spinnerCarNo = Utils.findRequiredViewAsType(source, R.id.spinnerCarNo, "field 'spinnerCarNo'", InstantAutoComplete.class);
    target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ScrambleCarActivity target = this.target;
    // Guards against a double unbind, which would otherwise hit null click-view fields further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so a repeated call fails at the check above.
    this.target = null;

    // Releases the activity's references to its views after teardown.
    target.tvBack = null;
    target.tvTime = null;
    target.tvDriver = null;
    target.linearLayout = null;
    target.radionGroup = null;
    target.spinnerDriver = null;
    target.linearLayout1 = null;
    target.spinnerLine = null;
    target.linearLayout2 = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn = null;
    target.btn3 = null;
    target.spinnerCarNo = null;
    target.linearLayout3 = null;
    target.progress = null;
    target.tvLine = null;
    target.tvHeader = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable.
    tvBackClickView.setOnClickListener(null);
    tvBackClickView = null;
    tvTimeClickView.setOnClickListener(null);
    tvTimeClickView = null;
    btn1ClickView.setOnClickListener(null);
    btn1ClickView = null;
    btn2ClickView.setOnClickListener(null);
    btn2ClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
    btn3ClickView.setOnClickListener(null);
    btn3ClickView = null;
  }
}
