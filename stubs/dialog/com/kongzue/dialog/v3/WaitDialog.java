/*
 * A small stand-in for the com.kongzue.dialog library (v3 API), written for this app's calls
 * only (LoginActivity). It is built on the platform's android.app dialogs.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.ProgressDialog;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A waiting dialog: a spinner with a text.
 */
public class WaitDialog extends BaseDialog {

    private WaitDialog() {
    }

    public static WaitDialog show(Activity context, CharSequence message) {
        WaitDialog waitDialog = new WaitDialog();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(DialogSettings.cancelable);
        progressDialog.setCanceledOnTouchOutside(DialogSettings.cancelable);
        waitDialog.dialog = progressDialog;
        progressDialog.show();
        return waitDialog;
    }
}
