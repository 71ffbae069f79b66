/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and
 * non-empty text, and empties the text when a touch ends inside that icon. init takes the right
 * drawable from the layout, or else a system close icon, and sizes it. updateClearIcon re-checks
 * visibility on every focus or text change and keeps the other three drawables as they are.
 */
package com.component;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable, so an icon given in the layout is reused instead of
        // the default.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // A square 1.5 times the text size, e.g. 32 px text gives a 48 px icon; the intrinsic
        // width is used if that works out to 0.
        int size = (int) (getTextSize() * 1.5f);
        if (size <= 0) {
            size = mClearDrawable.getIntrinsicWidth();
        }
        // setCompoundDrawables does not size drawables itself, so the bounds are set once here and
        // reused on every toggle.
        mClearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (mClearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables are kept; only the right slot switches between the icon
        // and null.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking slot 2 means taps on the right edge while the icon is hidden go to normal
        // editing.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon lies between the start of the total right padding (drawable plus padding)
            // and the plain right padding; e.g. width 400, totalPaddingRight 60, paddingRight 8
            // gives x from 340 to 392.
            boolean inIcon = x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight();
            if (inIcon) {
                // setText runs onTextChanged, which hides the icon again; returning true consumes
                // the touch.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
