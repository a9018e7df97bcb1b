/*
 * Shows six share targets in a full-width dialog at the bottom of the window, turns each tap into
 * one call on a ShareDialogOnclickListener, then closes. A caller may set the listener before the
 * first tap. If none is set by then, a ShareDialogClick is created and kept for the dialog's life.
 */
package com.dalnotra.vegetables.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalnotra.vegetables.utils.ShareDialogClick;
import com.dalnotra.vegetabless.R;

/**
 * 底部弹出的分享框：朋友圈、QQ、新浪微博、微信、腾讯微博、QQ空间。
 * 没有设置监听时使用ShareDialogClick分享。
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

	public interface ShareDialogOnclickListener {
		void momentsOnclick();

		void QQOnclick();

		void SinaOnclick();

		void WechatOnclick();

		void TencentOnclick();

		void QZoneOnclick();
	}

	private ShareDialogOnclickListener listener;

	public ShareDialog(Context context, int themeResId) {
		super(context, themeResId);
		// The layout must hold all six ids wired below, or findViewById returns null and the
		// constructor throws.
		setContentView(R.layout.widget_share_dialog);
		setCanceledOnTouchOutside(true);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.widget_share_moments).setOnClickListener(this);
		findViewById(R.id.widget_share_qq).setOnClickListener(this);
		findViewById(R.id.widget_share_sina).setOnClickListener(this);
		findViewById(R.id.widget_share_wechat).setOnClickListener(this);
		findViewById(R.id.widget_share_tencent).setOnClickListener(this);
		findViewById(R.id.widget_share_qzone).setOnClickListener(this);
	}

	public void setShareOnclickListener(ShareDialogOnclickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// The fallback is stored in the field, so a listener set after a tap replaces it and later
		// taps go to the new one.
		if (listener == null) {
			listener = new ShareDialogClick();
		}
		switch (v.getId()) {
		case R.id.widget_share_moments:
			listener.momentsOnclick();
			break;
		case R.id.widget_share_qq:
			listener.QQOnclick();
			break;
		case R.id.widget_share_sina:
			listener.SinaOnclick();
			break;
		case R.id.widget_share_wechat:
			listener.WechatOnclick();
			break;
		case R.id.widget_share_tencent:
			listener.TencentOnclick();
			break;
		case R.id.widget_share_qzone:
			listener.QZoneOnclick();
			break;
		}
		// Runs after every click, so the dialog closes after any choice, even an id that matches
		// no case.
		dismiss();
	}
}
