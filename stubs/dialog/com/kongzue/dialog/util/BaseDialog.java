/*
 * A small stand-in for the com.kongzue.dialog library (v3 API), written for this app's calls
 * only (LoginActivity). It is built on the platform's android.app dialogs.
 */
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;

/**
 * Base of the dialogs: holds the platform dialog shown.
 */
public abstract class BaseDialog {
    protected AlertDialog dialog;

    /**
     * Makes the button call the listener and close the dialog unless the listener returns true.
     */
    protected void bindButton(int whichButton) {
        View button = dialog.getButton(whichButton);
        if (button == null) {
            return;
        }
        final int which = whichButton;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnDialogButtonClickListener listener = getButtonListener(which);
                boolean keepOpen = listener != null && listener.onClick(BaseDialog.this, v);
                if (!keepOpen) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * The listener for a button (AlertDialog.BUTTON_POSITIVE / BUTTON_NEGATIVE), or null.
     */
    protected OnDialogButtonClickListener getButtonListener(int whichButton) {
        return null;
    }
}
