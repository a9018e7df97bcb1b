/*
 * Its texts show either the stored user or the logged-out state, and refresh is the only place
 * that switches between them; logout calls it directly, and the host calls it on resume. Opening
 * EditNameActivity is the one flow that returns here: the host forwards the result to
 * onActivityResult, which saves the name on the server and then locally. Most entries pass the
 * login check first; share and how-to-use do not.
 */
package com.dalnotra.vegetables.pager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.myself.CollectActivity;
import com.dalnotra.vegetables.activity.myself.EditNameActivity;
import com.dalnotra.vegetables.activity.myself.HowToUseAct;
import com.dalnotra.vegetables.activity.myself.Message_Activity;
import com.dalnotra.vegetables.activity.myself.MyOrderActivity;
import com.dalnotra.vegetables.activity.myself.ShareFriendActivity;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetables.bean.ScoreBean;
import com.dalnotra.vegetables.bean.UserBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

/**
 * 我的: the user's name and points, or the login entry when logged out; the entries below.
 * The host calls refresh on resume and hands on the results of the screens opened for one.
 */
public class MinePager extends BasePager implements View.OnClickListener {

	/**
	 * Request code for EditNameActivity; onActivityResult ignores any other.
	 */
	private static final int EDIT_NAME = 1;

	private TextView tv_user, tv_points, tv_logout;

	public MinePager(Context context) {
		super(context);
		initData();
	}

	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.pager_mine, null);
		tv_user = (TextView) view.findViewById(R.id.tv_user);
		tv_points = (TextView) view.findViewById(R.id.tv_points);
		tv_logout = (TextView) view.findViewById(R.id.tv_logout);
		return view;
	}

	@Override
	public void initData() {
		tv_user.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the name only runs the prompting login check; a logged-in user sees
				// nothing happen.
				GlobalParam.isLogin(context, true);
			}
		});
		for (int id : new int[] {R.id.tv_order, R.id.tv_address, R.id.tv_collect, R.id.tv_message, R.id.tv_edit_name, R.id.tv_company, R.id.tv_share, R.id.tv_how_to_use, R.id.tv_logout}) {
			view.findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * Shows the stored user and loads the points (user/virtual), or the login entry.
	 */
	public void refresh() {
		boolean login = GlobalParam.isLogin(context, false);
		// The points and logout views are shown only when logged in, and they are set before the
		// early return so both states leave them right.
		tv_points.setVisibility(login ? View.VISIBLE : View.GONE);
		tv_logout.setVisibility(login ? View.VISIBLE : View.GONE);
		if (!login) {
			tv_user.setText("登录/注册");
			return;
		}
		// The name comes from the stored nickname and is empty when none is stored.
		tv_user.setText(SharedPreferencesUtils.getString(context, "nickname", ""));
		// An earlier user's points do not stay shown while this user's are asked for.
		tv_points.setText("");
		NetUtils.getMyAccountData(GlobalParam.getUserId(context), new NetUtils.OnNetWorkCallBack<ScoreBean>() {
			@Override
			public void onReturn(ScoreBean info) {
				if (TextUtils.isEmpty(info.error)) {
					// Points come from the user object of the reply; on an error or a failure the
					// field stays empty.
					tv_points.setText("积分：" + info.user.point);
				} else {
					ToastUtils.show(context, info.error);
				}
			}

			@Override
			public void onFailure(HttpException e, String mes) {
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_order:
			if (GlobalParam.isLogin(context, true)) {
				context.startActivity(new Intent(context, MyOrderActivity.class));
			}
			break;
		case R.id.tv_address:
			// flag 1 makes a tapped address open for editing
			if (GlobalParam.isLogin(context, true)) {
				context.startActivity(new Intent(context, SelectAddressActivity.class).putExtra("flag", 1));
			}
			break;
		case R.id.tv_collect:
			if (GlobalParam.isLogin(context, true)) {
				context.startActivity(new Intent(context, CollectActivity.class));
			}
			break;
		case R.id.tv_message:
			if (GlobalParam.isLogin(context, true)) {
				context.startActivity(new Intent(context, Message_Activity.class));
			}
			break;
		case R.id.tv_edit_name:
			// The context must be an Activity: the result goes back to it, and the host passes it
			// on to onActivityResult here.
			if (GlobalParam.isLogin(context, true)) {
				((Activity) context).startActivityForResult(new Intent(context, EditNameActivity.class), EDIT_NAME);
			}
			break;
		case R.id.tv_company:
			// A firm user gets a toast; anyone else gets no response from this entry.
			if (GlobalParam.isFirmUser(context)) {
				ToastUtils.show(context, "您已经是企业会员");
			}
			break;
		case R.id.tv_share:
			// Share and how-to-use open without the login check.
			context.startActivity(new Intent(context, ShareFriendActivity.class));
			break;
		case R.id.tv_how_to_use:
			context.startActivity(new Intent(context, HowToUseAct.class));
			break;
		case R.id.tv_logout:
			// Logout clears every stored preference, not only the user keys, then notifies
			// listening screens, such as the cart while it is shown, and redraws this page logged
			// out.
			SharedPreferencesUtils.clear(context);
			context.sendBroadcast(new Intent("shop_change_action"));
			refresh();
			break;
		}
	}

	/**
	 * EditNameActivity answers 111 with the new "name": it is sent (user/updat) and then stored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a 111 answer to this screen's request counts; any other result code, such as a back
		// press, returns here without a network call.
		if (requestCode != EDIT_NAME || resultCode != 111) {
			return;
		}
		final String name = data.getStringExtra("name");
		// The stored sex and avatar are sent unchanged along with the new name, so the update
		// carries all three fields.
		NetUtils.updateData(GlobalParam.getUserId(context), name, SharedPreferencesUtils.getString(context, "sex", ""),
				SharedPreferencesUtils.getString(context, "avatar", ""), new NetUtils.OnNetWorkCallBack<UserBean>() {
					@Override
					public void onReturn(UserBean info) {
						if (TextUtils.isEmpty(info.error)) {
							// The name is stored and shown only after the server accepts it; on an
							// error the old name stays.
							SharedPreferencesUtils.saveString(context, "nickname", name);
							tv_user.setText(name);
							ToastUtils.show(context, "昵称修改成功");
						} else {
							ToastUtils.show(context, info.error);
						}
					}

					@Override
					public void onFailure(HttpException e, String mes) {
						ToastUtils.show(context, "连接服务器失败");
					}
				});
	}
}
