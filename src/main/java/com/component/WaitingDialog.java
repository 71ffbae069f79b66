/*
 * A loading dialog in the loadingDialogStyle theme; on creation it inflates waitdialog_layout and
 * blanks the text view tv.
 */
package com.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.main.R;

public class WaitingDialog extends Dialog {
	private TextView tv;

	public WaitingDialog(Context context) {
		super(context, R.style.loadingDialogStyle);
		
	}

	/**
	 * Private, so outside code can only build the dialog with the fixed loading theme.
	 */
	private WaitingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.waitdialog_layout);

		tv = (TextView) findViewById(R.id.tv);
		
		tv.setText("");

		LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout);
	}

}
