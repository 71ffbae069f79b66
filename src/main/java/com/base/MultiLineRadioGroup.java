/*
 * Keeps one RadioButton checked across RadioButtons nested at any depth in rows inside this
 * LinearLayout. attach walks every added child, and on inflation every child's subtree. It gives
 * buttons without an id a generated id and sets the one shared child listener on each RadioButton
 * it finds. When a button becomes checked, that listener unchecks the previous button through
 * uncheckCurrent, stores the new id in mCheckedId and notifies the outside listener.
 * mProtectFromCheckedChange keeps that uncheck from re-entering the listener.
 */
package com.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 多行单选组：RadioButton可以放在嵌套的行(LinearLayout)里，所有行中同时只有一个被选中
 */
public class MultiLineRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiLineRadioGroup group, int checkedId);
    }

    /**
     * -1 means nothing is checked; otherwise this is the view id of the checked button, which
     * uncheckCurrent looks up with findViewById.
     */
    private int mCheckedId = -1;
    /**
     * True only around the setChecked(false) in uncheckCurrent, so the child listener ignores the
     * change the group makes itself.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mProtectFromCheckedChange) {
                return;
            }
            int id = buttonView.getId();
            if (isChecked) {
                // Checking the button that is already current does nothing, so the outside
                // listener fires only on a real change of selection.
                if (id == mCheckedId) {
                    return;
                }
                // The old button must be unchecked before mCheckedId is overwritten, because
                // uncheckCurrent finds it by that id.
                uncheckCurrent();
                mCheckedId = id;
                if (mOnCheckedChangeListener != null) {
                    mOnCheckedChangeListener.onCheckedChanged(MultiLineRadioGroup.this, mCheckedId);
                }
            } else if (id == mCheckedId) {
                mCheckedId = -1;
            }
        }
    };

    public MultiLineRadioGroup(Context context) {
        super(context);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Covers children added after inflation; because attach recurses, a row that already holds
        // buttons when it is added is covered as well.
        attach(child);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Attaching a button twice only sets the same listener again, and the id check in
            // attach keeps the recorded selection.
            attach(getChildAt(i));
        }
    }

    /**
     * 递归找出RadioButton并监听其选中状态；布局中已选中的按钮作为当前选中项
     */
    private void attach(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            if (button.getId() == View.NO_ID) {
                // The group tracks and finds the selection only by id, so every button needs a
                // unique one.
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            // If the layout marks several buttons checked, each later one unchecks the earlier
            // one, so the last one walked wins; the outside listener is not called here.
            if (button.isChecked() && button.getId() != mCheckedId) {
                uncheckCurrent();
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attach(group.getChildAt(i));
            }
        }
    }

    private void uncheckCurrent() {
        if (mCheckedId == -1) {
            return;
        }
        // findViewById searches this whole subtree, so the old button is found in any row; if it
        // is gone or is not a RadioButton, nothing is unchecked.
        View current = findViewById(mCheckedId);
        if (current instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) current).setChecked(false);
            mProtectFromCheckedChange = false;
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
