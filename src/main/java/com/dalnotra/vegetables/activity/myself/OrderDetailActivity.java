/*
 * Shows one order that the launching screen passes in as a serializable extra. `init` reads the
 * optional "state" extra into `orderState`, fills the summary views from the order, and then calls
 * `setBttext`. `setBttext` relabels and wires the two bottom buttons according to the order's
 * state string. The cancel, confirm-receipt and delete actions each follow the same pattern: a
 * `MyMsgDialog` asks for confirmation, the `loadingDialog` shows while a `NetUtils` request runs,
 * and it is dismissed in both callbacks. An empty `error` on the reply counts as success, and the
 * activity then finishes with `orderState` as its result code.
 */
package com.dalnotra.vegetables.activity.myself;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.shop.OrderPayActivity;
import com.dalnotra.vegetables.adapter.OrderProductAdapter;
import com.dalnotra.vegetables.bean.BaseOrder;
import com.dalnotra.vegetables.bean.DriverOrderBean;
import com.dalnotra.vegetables.utils.CommonUtils;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.NetUtils.OnNetWorkCallBack;
import com.dalnotra.vegetables.widget.MyMsgDialog;
import com.dalnotra.vegetables.widget.ShareDialog;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.leaf.library.widget.MyListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Screen for viewing a single order and acting on it from the bottom buttons.
 */
public class OrderDetailActivity extends BaseActivity
{

	@ViewInject(R.id.iv_orderphone)
	private ImageView iv_orderphone;
	@ViewInject(R.id.iv_driver_phone)
	private ImageView iv_driver_phone;
	@ViewInject(R.id.tv_orderdeatil)
	private TextView tv_orderdeatil;
	@ViewInject(R.id.tv_phone)
	private TextView tv_phone;
	@ViewInject(R.id.tv_address)
	private TextView tv_address;
	@ViewInject(R.id.tv_total)
	private TextView tv_total;
	@ViewInject(R.id.tv_order_num)
	private TextView tv_order_num;
	@ViewInject(R.id.tv_order_time)
	private TextView tv_order_time;
	@ViewInject(R.id.tv_get_time)
	private TextView tv_get_time;
	@ViewInject(R.id.tv_orderusername)
	private TextView tv_orderusername;
	@ViewInject(R.id.tv_user)
	private TextView tv_user;
	@ViewInject(R.id.tv_driver_name)
	private TextView tv_driver_name;
	@ViewInject(R.id.lv_product)
	private MyListView lv_product;
	@ViewInject(R.id.tv_driver_phone)
	private TextView tv_driver_phone;
	@ViewInject(R.id.tv_left)
	private TextView tv_left;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.tv_sender_phone)
	private TextView tv_sender_phone;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.ll_express)
	private LinearLayout ll_express;
	@ViewInject(R.id.ll_sended)
	private LinearLayout ll_sended;
	/**
	 * Confirm-receipt dialog, made once in `init` and reused on every tap of the right button in
	 * state "5".
	 */
	private MyMsgDialog sureGetDialog;

	/**
	 * Set from the "orderDetail" extra in `init`; every click handler reads it later for ids and
	 * phone numbers.
	 */
	private BaseOrder order;
	@Override
	public void setLayout()
	{
		setContentView(R.layout.orderdetail_layout);
	}

	/**
	 * Stays -1 unless the "state" extra parses as an int, e.g. "5" gives 5. A missing extra makes
	 * `parseInt(null)` throw, the catch swallows it, and the value stays -1.
	 */
	private int orderState = -1;
	@Override
	public void init(Bundle savedInstanceState)
	{
		setTopTitle("订单详情");
		// Top-right icon that opens the share sheet; it does not depend on the order.
		setRightTop2(R.drawable.zccp_03, new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ShareDialog dialog = new ShareDialog(OrderDetailActivity.this, R.style.ActionSheetDialogStyle);
				dialog.show();
			}
		});
		try
		{
			// Any parse failure is ignored on purpose so that the default -1 is kept.
			orderState = Integer.parseInt(getIntent().getStringExtra("state"));
		} catch (Exception e)
		{
		}

		// Must be created before `setBttext` runs, because the state "5" branch calls `builder()`
		// on it immediately.
		sureGetDialog = new MyMsgDialog(this);

		// Any exception in this block, such as missing extras or a null order, closes the screen
		// instead of leaving it half filled.
		try
		{
			order = (BaseOrder) getIntent().getExtras().getSerializable("orderDetail");
			// The numeric state becomes a string for the comparisons in `setBttext`. States with
			// no matching branch, such as "3" or "4", leave both buttons as the layout defines
			// them.
			setBttext(order.state + "");
			lv_product.setAdapter(new OrderProductAdapter(this, order.prod));
			tv_order_time.setText("下单时间:" + order.time);
			// The freight is always shown as a fixed 0 yuan, whatever the order holds.
			tv_orderdeatil.setText("共计" + order.num + "件商品  合计：" + order.total + "元  运费：0元");

			tv_total.setText(order.total + "元");
			tv_user.setText("收货人:" + order.enm);
			tv_phone.setText(order.emo);
			tv_address.setText("收货地址:" + order.ead);
			tv_orderusername.setText("" + order.snm);
			tv_sender_phone.setText("" + order.smo);
			tv_order_num.setText("订单号:" + order.serial);

			// The phone icon in the header dials the sender number `smo`, the same number as the
			// call-store button.
			iv_orderphone.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					CommonUtils.callPhone(OrderDetailActivity.this, order.smo);
				}
			});
		} catch (Exception e)
		{
			finish();
		}
	}
	/**
	 * xUtils routes clicks on both call buttons to this method through the annotation.
	 */
	@OnClick(
	{ R.id.tv_call_store, R.id.tv_call_service })
	public void toClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_call_service:
				CommonUtils.callPhone(this, "4000000000");
				break;
			case R.id.tv_call_store:
				// `order` can still be null here if `init` failed before assigning it.
				if (order != null)
				{
					CommonUtils.callPhone(this, order.smo);
				}
				break;
		}
	}

	/**
	 * Picks the button labels, visibility, status text and click handlers from the state string. A
	 * state of "5" or "6" also shows the express panel with the driver details.
	 */
	private void setBttext(String state)
	{
		if (state.equals("1"))
		{
			tv_left.setText("取消订单");
			tv_right.setText("立即付款");
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("等待买家付款");
			tv_right.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Hands the whole order to the payment screen under the key "order".
					intent = new Intent(OrderDetailActivity.this, OrderPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("order", order);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// The left button, labelled cancel order, gets the shared cancel flow.
			cancelOrder();
		} else if (state.equals("2"))
		{
			tv_left.setText("取消订单");
			tv_right.setVisibility(View.GONE);
			tv_status.setText("等待卖家发货");
			tv_left.setVisibility(View.GONE);
			cancelOrder();
		} else if (state.equals("5"))
		{
			tv_left.setText("取消订单");
			tv_right.setText("确认收货");
			tv_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("卖家已发货");
			// `builder()` must run before the title and buttons are set on this dialog.
			sureGetDialog.builder();
			ll_express.setVisibility(View.VISIBLE);
			setDriverInfo();
			tv_right.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 确定收货
					sureGetDialog.setTitle("您确认要收货吗");
					// Empty text with no listener for the negative button; only the positive
					// button does anything.
					sureGetDialog.setNegativeButton("", null);
					sureGetDialog.setPositiveButton("确认", new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							// 提交确定订单
							loadingDialog.show();
							// Confirms receipt on the server for this order id; the reply type is
							// shared with the cancel and delete calls.
							NetUtils.sureGet(order.id, new OnNetWorkCallBack<DriverOrderBean>()
							{

								@Override
								public void onReturn(DriverOrderBean info)
								{
									loadingDialog.dismiss();
									if (TextUtils.isEmpty(info.error))
									{
										ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,"您已确认收货");
										// The caller gets back the state this screen was opened
										// with, e.g. 5, and can use it to refresh that list.
										setResult(orderState);
										finish();
									} else
									{
										ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,info.error);
									}
								}

								@Override
								public void onFailure(HttpException error, String msg)
								{
									loadingDialog.dismiss();
									ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this, "连接服务器失败");
								}
							});

						}
					});
					// A single space is given as the content instead of leaving it empty.
					sureGetDialog.setContent(" ");
					sureGetDialog.show();

				}
			});

			cancelOrder();
		} else if (state.equals("6"))
		{
			tv_left.setText("删除订单");
			tv_right.setText("立即评价");
			tv_right.setVisibility(View.VISIBLE);
			tv_status.setText("交易完成");
			ll_express.setVisibility(View.VISIBLE);
			setDriverInfo();
			tv_right.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// 立即评价
					if (order != null)
					{
						// Opens the review screen with the same "order" extra key that the payment
						// screen uses.
						intent = new Intent(OrderDetailActivity.this, OrderComment.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("order", order);
						intent.putExtras(bundle);
						startActivity(intent);
					}

				}
			});

			tv_left.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A new dialog is built on each tap, unlike `sureGetDialog`, which is reused.
					MyMsgDialog dialog = new MyMsgDialog(OrderDetailActivity.this);
					dialog.builder();
					dialog.setTitle("确定要删除该订单吗？");
					dialog.setContent("您确认删除该订单吗?");
					dialog.setNegativeButton("取消", null);
					dialog.setPositiveButton("确定", new OnClickListener()
					{
						@Override
						public void onClick(View arg0)
						{
							// 删除订单
							loadingDialog.show();
							// Deletes the order on the server; success and failure are handled
							// exactly as in the cancel flow.
							NetUtils.delOrder(order.id, new OnNetWorkCallBack<DriverOrderBean>()
							{
								@Override
								public void onReturn(DriverOrderBean info)
								{
									loadingDialog.dismiss();
									if (TextUtils.isEmpty(info.error))
									{
										ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,"您已删除订单");
										setResult(orderState);
										finish();
									} else
									{
										ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,info.error);
									}
								}

								@Override
								public void onFailure(HttpException error, String msg)
								{
									loadingDialog.dismiss();
									ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this, "连接服务器失败");
								}
							});

						}
					});
					dialog.show();
				}
			});
		} else if (state.equals("7"))
		{
			// State "7" hides both buttons and leaves the status text as the layout sets it.
			tv_left.setVisibility(View.GONE);
			tv_right.setVisibility(View.GONE);
		}

	}

	/**
	 * Driver details are shown only when both the name `cr` and the phone `cm` are non-empty. If
	 * either is missing, the phone field shows a placeholder and the name and dial icon are
	 * hidden.
	 */
	public void setDriverInfo()
	{
		if (!TextUtils.isEmpty(order.cr) && !TextUtils.isEmpty(order.cm))
		{
			tv_driver_name.setText(order.cr);
			tv_driver_phone.setText(order.cm);
			// The dial icon calls the driver phone `cm`, not the sender.
			iv_driver_phone.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					CommonUtils.callPhone(OrderDetailActivity.this, order.cm);
				}
			});
		} else
		{
			tv_driver_phone.setText("暂无快递员信息");
			tv_driver_name.setVisibility(View.GONE);
			iv_driver_phone.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the cancel-confirmation flow to the left button. It is shared by states "1", "2"
	 * and "5".
	 */
	public void cancelOrder()
	{
		tv_left.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyMsgDialog dialog = new MyMsgDialog(OrderDetailActivity.this);
				dialog.builder();
				dialog.setTitle("确定要取消该订单吗？");
				dialog.setContent("您确认取消订单吗?");
				dialog.setNegativeButton("取消", null);
				dialog.setPositiveButton("确定", new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// 取消订单
						loadingDialog.show();
						// Cancels the order by id on the server. A non-empty `error` is shown as a
						// toast and the screen stays open.
						NetUtils.cancelOrder(order.id, new OnNetWorkCallBack<DriverOrderBean>()
						{
							@Override
							public void onReturn(DriverOrderBean info)
							{
								loadingDialog.dismiss();
								if (TextUtils.isEmpty(info.error))
								{
									ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,"您已取消该订单");
									setResult(orderState);
									finish();
								} else
								{
									ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this,info.error);
								}
							}

							@Override
							public void onFailure(HttpException error, String msg)
							{
								// A network failure shows a generic message and keeps the screen
								// open, so the user can try again.
								loadingDialog.dismiss();
								ToastCommom.createToastConfig().ToastShow(OrderDetailActivity.this, "连接服务器失败");
							}
						});
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Only forwards to the base class; no result from a started screen is handled here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

}
