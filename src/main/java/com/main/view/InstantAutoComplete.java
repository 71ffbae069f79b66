/*
 * Auto-complete field that opens its suggestion list whenever it gains focus or is tapped, even
 * while empty. Both triggers go through showAll, which re-runs the adapter filter on the current
 * text and shows the drop-down.
 */
package com.main.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * 获得焦点或点击时即显示全部候选项的自动完成输入框
 */
public class InstantAutoComplete extends AutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true removes the usual minimum-character threshold, so filtering and the
        // drop-down also work on an empty field.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused) {
            showAll();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showAll();
        }
        return handled;
    }

    private void showAll() {
        // Without an adapter there is nothing to list, and without a visible, attached window the
        // drop-down popup cannot be shown.
        if (getAdapter() == null || !isShown() || getWindowToken() == null) {
            return;
        }
        CharSequence text = getText();
        performFiltering(text == null ? "" : text, 0);
        showDropDown();
    }
}
