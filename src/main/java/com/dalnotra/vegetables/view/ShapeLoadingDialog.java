/*
 * Wraps a dialog with no title bar, built from a layout that holds one text view. Callers show it
 * and dismiss it around slow work, and can change its text, whether an outside touch cancels it,
 * and its key handling.
 */
package com.dalnotra.vegetables.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

/**
 * 加载中对话框
 */
public class ShapeLoadingDialog {

	private Dialog dialog;
	private TextView tvLoading;

	public ShapeLoadingDialog(Context context) {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.view_shape_loading_dialog);
		tvLoading = (TextView) dialog.findViewById(R.id.view_loading_text);
	}

	public void setLoadingText(CharSequence text) {
		tvLoading.setText(text);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
	}

	public void setOnkeyDownListener(DialogInterface.OnKeyListener listener) {
		dialog.setOnKeyListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		// The isShowing check lets dismiss be called on a dialog that is already closed, as the
		// network callbacks do after every result.
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
