/*
 * A small stand-in for the com.kongzue.dialog library (v3 API), written for this app's calls
 * only (LoginActivity). It is built on the platform's android.app dialogs.
 */
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * Button click of a dialog: return false to close the dialog, true to keep it open.
 */
public interface OnDialogButtonClickListener {
    boolean onClick(BaseDialog baseDialog, View v);
}
