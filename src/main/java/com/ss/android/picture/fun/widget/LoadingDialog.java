/*
 * Shows a dialog built from the loading_dialog layout, with a progress bar and an optional line of
 * text. The message must be set through setMessage before onCreate runs, because onCreate reads it
 * once to fill or hide the text view.
 */
package com.ss.android.picture.fun.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.android.picture.fun.R;

public class LoadingDialog extends Dialog {
	private String message;
	private ProgressBar progressBar;
	private TextView messageView;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_dialog);
		progressBar = (ProgressBar) findViewById(R.id.imageview_loading);
		messageView = (TextView) findViewById(R.id.textview_loading_message);
		// With no message the text view is set to GONE, so only the progress bar shows; a later
		// setMessage only stores the string and does not update a view already created.
		if (message != null) {
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

	public void setMessage(int messageResource) {
		message = getContext().getString(messageResource);
	}
}
