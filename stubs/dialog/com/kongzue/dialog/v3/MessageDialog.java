/*
 * A small stand-in for the com.kongzue.dialog library (v3 API), written for this app's calls
 * only (LoginActivity). It is built on the platform's android.app dialogs.
 */
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;

/**
 * A message dialog with a title, a message or custom view, an ok and a cancel button.
 */
public class MessageDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(MessageDialog dialog, View v);
    }

    private FrameLayout customContainer;
    private OnDialogButtonClickListener okListener;
    private OnDialogButtonClickListener cancelListener;

    private MessageDialog() {
    }

    public static MessageDialog show(Activity context, CharSequence title, CharSequence message,
                                     CharSequence okText, CharSequence cancelText) {
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.customContainer = new FrameLayout(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(messageDialog.customContainer)
                .setCancelable(DialogSettings.cancelable);
        if (okText != null) {
            builder.setPositiveButton(okText, (DialogInterface.OnClickListener) null);
        }
        if (cancelText != null) {
            builder.setNegativeButton(cancelText, (DialogInterface.OnClickListener) null);
        }
        messageDialog.dialog = builder.create();
        messageDialog.dialog.setCanceledOnTouchOutside(DialogSettings.cancelable);
        messageDialog.dialog.show();
        messageDialog.bindButton(AlertDialog.BUTTON_POSITIVE);
        messageDialog.bindButton(AlertDialog.BUTTON_NEGATIVE);
        return messageDialog;
    }

    /**
     * Inflates the layout into the dialog and hands it to onBindView.
     */
    public MessageDialog setCustomView(int layoutResId, OnBindView onBindView) {
        customContainer.removeAllViews();
        View view = LayoutInflater.from(dialog.getContext()).inflate(layoutResId, customContainer, false);
        customContainer.addView(view);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return this;
    }

    public MessageDialog setOkButton(OnDialogButtonClickListener listener) {
        this.okListener = listener;
        return this;
    }

    public MessageDialog setOnCancelButtonClickListener(OnDialogButtonClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    @Override
    protected OnDialogButtonClickListener getButtonListener(int whichButton) {
        if (whichButton == AlertDialog.BUTTON_POSITIVE) {
            return okListener;
        }
        if (whichButton == AlertDialog.BUTTON_NEGATIVE) {
            return cancelListener;
        }
        return null;
    }
}
