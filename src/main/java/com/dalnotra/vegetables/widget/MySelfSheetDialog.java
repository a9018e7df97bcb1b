/*
 * Shows a bottom sheet of tappable text rows above a cancel button. builder creates the dialog,
 * and then each addSheetItem call appends a row in call order, numbered from 1 by its position.
 * Tapping a row or cancel closes the sheet, and a row also passes its number to its own listener.
 */
package com.dalnotra.vegetables.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

/**
 * 底部弹出的选项菜单（如“拍照/从相册选取”）
 */
public class MySelfSheetDialog {

	public enum SheetItemColor {
		/**
		 * Holds a colour resource id that addSheetItem resolves when the row is built.
		 */
		Black(R.color.black);

		private final int color;

		SheetItemColor(int color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		/**
		 * @param which 选项序号，从1开始
		 */
		void onClick(int which);
	}

	private Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;

	public MySelfSheetDialog(Context context) {
		this.context = context;
	}

	public MySelfSheetDialog builder() {
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(R.layout.widget_sheet_dialog);
		// Touching outside the sheet also closes it without any callback.
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lLayout_content = (LinearLayout) dialog.findViewById(R.id.widget_sheet_items);
		// Cancel only dismisses; no listener is told about it.
		dialog.findViewById(R.id.widget_sheet_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return this;
	}

	public MySelfSheetDialog addSheetItem(String name, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The number is taken before the row is added, so the first row gets 1 and the third gets
		// 3.
		final int which = lLayout_content.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(name);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(18);
		item.setTextColor(context.getResources().getColor(color.color));
		// Row padding comes from a dimension resource, so every row is spaced the same.
		int padding = context.getResources().getDimensionPixelSize(R.dimen.widget_sheet_item_padding);
		item.setPadding(padding, padding, padding, padding);
		item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(which);
				}
			}
		});
		lLayout_content.addView(item);
		return this;
	}

	public void show() {
		dialog.show();
	}
}
