/*
 * Builds a dialog with no title bar from a layout with title, message and two button views.
 * builder creates the views, so it must be called before any setter or show. Each button click
 * closes the dialog before the caller's listener runs, and a button with empty text is hidden,
 * which lets the dialog show a single button.
 */
package com.dalnotra.vegetables.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

/**
 * 确认对话框：标题、内容、取消和确定按钮。先调用builder()，之后可反复设置再show()
 */
public class MyMsgDialog {

	private Context context;
	private Dialog dialog;
	private TextView txt_title, txt_msg, btn_neg, btn_pos;

	public MyMsgDialog(Context context) {
		this.context = context;
	}

	public MyMsgDialog builder() {
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.widget_msg_dialog);
		txt_title = (TextView) dialog.findViewById(R.id.widget_txt_title);
		txt_msg = (TextView) dialog.findViewById(R.id.widget_txt_msg);
		btn_neg = (TextView) dialog.findViewById(R.id.widget_btn_neg);
		btn_pos = (TextView) dialog.findViewById(R.id.widget_btn_pos);
		return this;
	}

	public void setTitle(String title) {
		txt_title.setText(title);
	}

	public void setContent(String content) {
		txt_msg.setText(content);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
	}

	/**
	 * 文字为空时不显示取消按钮
	 */
	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
	}

	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		// Null or empty text hides this button.
		button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		// With a null listener the button still closes the dialog.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the listener runs with the dialog already closed, so it
				// may open another.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
