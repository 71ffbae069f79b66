/*
 * Binds AlarmCarActivity's widgets by looking up each resource id under a root view, casting it to
 * the declared class and storing it in the matching activity field. Six of those widgets also get
 * a click listener, and all six listeners forward to the activity's single onViewClicked(View).
 * unbind() reverses the binding exactly once: it nulls the activity fields and detaches the
 * listeners, reaching those views through the six stored view fields.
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

public class AlarmCarActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); unbind() also uses it as its "already cleared" flag.
     */
    private AlarmCarActivity target;

    /**
     * References to the six views that received click listeners, kept only so unbind() can detach
     * those listeners later.
     */
    private View view2131296749;
    private View view2131297405;
    private View view2131296856;
    private View view2131296872;
    private View view2131296870;
    private View view2131296874;

    /**
     * Searches the window's decor view, so the activity's layout must already be set; otherwise
     * the first required lookup fails and throws.
     */
    public AlarmCarActivity_ViewBinding(AlarmCarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequiredView call throws IllegalStateException if the id is absent under source,
     * with the quoted description naming the field. Each castView call throws if the widget has
     * another class. Binding stops at the first failure, and the fields bound before it stay set.
     */
    public AlarmCarActivity_ViewBinding(final AlarmCarActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tvBack, "field 'tvBack'", TextView.class);
        view2131296749 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled. All six listeners call the same onViewClicked, which must tell the views apart
        // by p0, for example by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime' and method 'onViewClicked'");
        target.tvTime = Utils.castView(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        view2131297405 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here, fields bound with findRequiredViewAsType get no listener, so no view field is
        // kept for them.
        target.tvDriver = Utils.findRequiredViewAsType(source, R.id.tvDriver, "field 'tvDriver'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
        target.radionGroup = Utils.findRequiredViewAsType(source, R.id.radionGroup, "field 'radionGroup'", RadioGroup.class);
        // The widget at this id must be the app's InstantAutoComplete class, or the cast check
        // throws.
        target.spinnerDriver = Utils.findRequiredViewAsType(source, R.id.spinnerDriver, "field 'spinnerDriver'", InstantAutoComplete.class);
        target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.linearLayout1, "field 'linearLayout1'", LinearLayout.class);
        target.spinnerLine = Utils.findRequiredViewAsType(source, R.id.spinnerLine, "field 'spinnerLine'", InstantAutoComplete.class);
        target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.linearLayout2, "field 'linearLayout2'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn1, "field 'btn1' and method 'onViewClicked'");
        target.btn1 = Utils.castView(view, R.id.btn1, "field 'btn1'", Button.class);
        view2131296856 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn2, "field 'btn2' and method 'onViewClicked'");
        target.btn2 = Utils.castView(view, R.id.btn2, "field 'btn2'", Button.class);
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
        view2131296870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn3, "field 'btn3' and method 'onViewClicked'");
        target.btn3 = Utils.castView(view, R.id.btn3, "field 'btn3'", Button.class);
        view2131296874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.spinnerCarNo = Utils.findRequiredViewAsType(source, R.id.spinnerCarNo, "field 'spinnerCarNo'", InstantAutoComplete.class);
        target.linearLayout3 = Utils.findRequiredViewAsType(source, R.id.linearLayout3, "field 'linearLayout3'", LinearLayout.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.tvLine, "field 'tvLine'", TextView.class);
    }

    @Override
    public void unbind() {
        AlarmCarActivity target = this.target;
        // A second call throws instead of doing nothing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views of its layout.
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

        // Each anonymous listener captured the final target, so removing the listeners cuts the
        // views' links back to the activity.
        view2131296749.setOnClickListener(null);
        view2131296749 = null;
        view2131297405.setOnClickListener(null);
        view2131297405 = null;
        view2131296856.setOnClickListener(null);
        view2131296856 = null;
        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
        view2131296874.setOnClickListener(null);
        view2131296874 = null;
    }
}
