/*
 * Shows one same-city delivery from the intent, drawn by SameCityAdapter as its list row, and
 * offers one action that depends on its status. A running delivery shows the cancel button, which
 * asks for confirmation before calling NetUtils.cancelSameCityOrder. A finished one (status "1")
 * shows a rating bar whose value NetUtils.driverStar sends. Both answers go to done(), which
 * clears the loading dialog and closes with RESULT_OK only on success, so the order list reloads.
 */
package com.dalnotra.vegetables.activity.myself;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.SameCityAdapter;
import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetables.bean.OrderSearchStoreBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.widget.MyMsgDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;

/**
 * 同城配送详情: the delivery ("driverOrderInfo") as its row shows it. While it runs it can be cancelled
 * (corder/exitcorder); once done its courier can be rated (cour/star). Either answers RESULT_OK and closes.
 */
public class SameCityDetailActivity extends BaseActivity {

	@ViewInject(R.id.ll_order)
	private LinearLayout ll_order;
	@ViewInject(R.id.ll_star)
	private LinearLayout ll_star;
	@ViewInject(R.id.rb_star)
	private RatingBar rb_star;
	@ViewInject(R.id.tv_cancel)
	private View tv_cancel;
	/**
	 * Set once in init from the "driverOrderInfo" extra; the click handlers read cid and id from
	 * it.
	 */
	private DriverOrderBean.DriverOrder order;

	@Override
	public void setLayout() {
		setContentView(R.layout.samecitydetail_layout);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("配送详情");
		order = (DriverOrderBean.DriverOrder) getIntent().getExtras().getSerializable("driverOrderInfo");
		// A one-element list and position 0 let the list adapter build the row here, so the detail
		// matches the list exactly.
		ll_order.addView(new SameCityAdapter(Arrays.asList(order), this).getView(0, null, ll_order));
		boolean done = "1".equals(order.status);
		tv_cancel.setVisibility(done ? View.GONE : View.VISIBLE);
		ll_star.setVisibility(done ? View.VISIBLE : View.GONE);
		rb_star.setRating(order.me);
	}

	@OnClick({R.id.tv_cancel, R.id.tv_star})
	public void toClick(View v) {
		// tv_star sends at once without confirmation; any other click reaching here is tv_cancel.
		if (v.getId() == R.id.tv_star) {
			loadingDialog.show();
			// The float rating is sent as text, for example 4.0f becomes "4.0".
			NetUtils.driverStar(GlobalParam.getUserId(this), order.cid, rb_star.getRating() + "", new NetUtils.OnNetWorkCallBack<DriverOrderBean>() {
				@Override
				public void onReturn(DriverOrderBean info) {
					done(info.error, "评价成功");
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A non-empty error keeps the screen open so the user can try again.
					done("连接服务器失败", null);
				}
			});
			return;
		}
		MyMsgDialog dialog = new MyMsgDialog(this).builder();
		dialog.setTitle("确定要取消该配送吗？");
		dialog.setContent("取消后司机将不再配送");
		dialog.setNegativeButton("取消", null);
		// Only the positive button starts the request, and the loading dialog appears only after
		// confirmation.
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				loadingDialog.show();
				NetUtils.cancelSameCityOrder(order.id, new NetUtils.OnNetWorkCallBack<OrderSearchStoreBean>() {
					@Override
					public void onReturn(OrderSearchStoreBean info) {
						done(info.error, "您已取消该配送");
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						done("连接服务器失败", null);
					}
				});
			}
		});
		dialog.show();
	}

	/** Shows the error and stays, or shows the success text, answers RESULT_OK and closes. */
	private void done(String error, String success) {
		// Dismissed first, so success and failure both clear the dialog shown before the request.
		loadingDialog.dismiss();
		ToastCommom.createToastConfig().ToastShow(this, TextUtils.isEmpty(error) ? success : error);
		if (TextUtils.isEmpty(error)) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
