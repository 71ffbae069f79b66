/*
 * Binds MileageCarActivity's view fields and click handlers with ButterKnife helpers, and undoes
 * both in unbind. The constructor looks up each required view by id in source (the window's decor
 * view by default) and casts it into the matching target field. Seven clickable views get a
 * DebouncingOnClickListener that forwards to target.onViewClicked. These views are also kept in
 * this object's fields so unbind can remove their listeners after the target fields are cleared.
 * unbind works once; a second call throws.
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

public class MileageCarActivity_ViewBinding implements Unbinder {
    /**
     * Set while bound; unbind nulls it, and a null value marks the binding as already cleared.
     */
    private MileageCarActivity target;

    /**
     * The seven click views are held here only so unbind can detach their listeners, since the
     * target's own fields are nulled before that step.
     */
    private View tvTimeClickView;
    private View tvTime1ClickView;
    private View btn1ClickView;
    private View btn2ClickView;
    private View btn3ClickView;
    private View btnClickView;
    private View tvBackClickView;

    public MileageCarActivity_ViewBinding(MileageCarActivity target) {
        // Uses the decor view, so this must run after setContentView, with every bound id present
        // in that layout.
        this(target, target.getWindow().getDecorView());
    }

    public MileageCarActivity_ViewBinding(final MileageCarActivity target, View source) {
        this.target = target;

        View view;
        // Fails with the given description text when the id is not in the layout; castView then
        // checks that the view is a TextView.
        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        tvTimeClickView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All seven clickable views call the same onViewClicked, which must tell them
                // apart by the id of the view passed in.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTime1, "field 'tvTime1' and method 'onViewClicked'");
        target.tvTime1 = Utils.castView(view, R.id.tvTime1, "field 'tvTime1'", TextView.class);
        tvTime1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and type-checked in one call and are kept
        // only in the target field.
        target.spinnerLine = Utils.findRequiredViewAsType(source, R.id.spinnerLine, "field 'spinnerLine'", InstantAutoComplete.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.spinnerDriver = Utils.findRequiredViewAsType(source, R.id.spinnerDriver, "field 'spinnerDriver'", InstantAutoComplete.class);
        target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
        target.spinnerCarNo = Utils.findRequiredViewAsType(source, R.id.spinnerCarNo, "field 'spinnerCarNo'", InstantAutoComplete.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        // btn is a required Button; a view of another type under this id fails here during
        // binding.
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
        btnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The target field keeps its own spelling, radionGroup; both sides must match for this
        // assignment to compile.
        target.radionGroup = Utils.findRequiredViewAsType(source, R.id.radionGroup, "field 'radionGroup'", RadioGroup.class);
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
        target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tvDriver, "field 'tvDriver'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
        target.llEndDate = Utils.findRequiredViewAsType(source, R.id.llEndDate, "field 'llEndDate'", LinearLayout.class);
        // Each lookup is independent, so the binding order (btn2 before btn1) has no effect on
        // behaviour.
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
        target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
        btn2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
        target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
        btn1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onViewClicked'");
        target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
        btn3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvBack goes to the same onViewClicked as the other buttons, so leaving the screen is
        // handled there too.
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        tvBackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tvHeader is the last required view; if any earlier lookup fails, the constructor stops
        // before reaching it.
        target.tvHeader = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        MileageCarActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the binding counts as unbound even if a later step throws.
        this.target = null;

        // After this the activity's view fields are null, and any use of them once unbound sees
        // null.
        target.tvTime = null;
        target.tvTime1 = null;
        target.spinnerLine = null;
        target.linearLayout = null;
        target.spinnerDriver = null;
        target.linearLayout1 = null;
        target.spinnerCarNo = null;
        target.linearLayout2 = null;
        target.btn = null;
        target.radionGroup = null;
        target.tvLine = null;
        target.tvDriver = null;
        target.progress = null;
        target.linearLayout3 = null;
        target.llEndDate = null;
        target.btn2 = null;
        target.btn1 = null;
        target.btn3 = null;
        target.tvBack = null;
        target.tvHeader = null;

        // Removing the listeners drops the anonymous classes that hold target, so views that
        // outlive the activity no longer keep it reachable.
        tvTimeClickView.setOnClickListener(null);
        tvTimeClickView = null;
        tvTime1ClickView.setOnClickListener(null);
        tvTime1ClickView = null;
        btn1ClickView.setOnClickListener(null);
        btn1ClickView = null;
        btn2ClickView.setOnClickListener(null);
        btn2ClickView = null;
        btn3ClickView.setOnClickListener(null);
        btn3ClickView = null;
        btnClickView.setOnClickListener(null);
        btnClickView = null;
        tvBackClickView.setOnClickListener(null);
        tvBackClickView = null;
    }
}
