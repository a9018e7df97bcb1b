/*
 * Lists shipping addresses inside SelectAddressActivity, with a delete action revealed by swiping
 * a row. The constructor moves the default address (def equal to "1") to the front of the caller's
 * own list. Each row is a HorizontalScrollView whose content is given the passed width. The touch
 * listener snaps a row open to the action's width or shut, and closes the last opened row on the
 * next press. A row tap returns the address or opens the edit screen, depending on flag. The
 * action tap deletes on the server first and removes the row only after success.
 */
package com.dalnotra.vegetables.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.shop.ChangeAdressActivity;
import com.dalnotra.vegetables.activity.shop.SelectAddressActivity;
import com.dalnotra.vegetables.bean.IndexBean;
import com.dalnotra.vegetables.bean.MyAddressBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;

import java.util.List;

public class MyAddressAdapter extends BaseAdapter{
	
	
	private List<MyAddressBean.Address> list;
	private Context context;
	/**
	 * Width set on each row's content view ll; the delete action is reached by scrolling past it.
	 */
	private int width;
	/**
	 * The constructor casts context, so it throws ClassCastException unless the adapter is built
	 * with a SelectAddressActivity.
	 */
	private SelectAddressActivity parentLayout;
	/**
	 * Row last snapped open; the next ACTION_DOWN on any row scrolls it back to 0.
	 */
	private HorizontalScrollView resetView;
	/**
	 * Holder of the row last released after a swipe; the delete click scrolls this row shut.
	 */
	private Holder vh;
	int flag;
	
	public MyAddressAdapter(Context context, List<MyAddressBean.Address>list, int width,int flag) {
		this.flag=flag;
		this.list = list;
		this.context=context;
		this.width=width;
		parentLayout  = (SelectAddressActivity) context;
		// Finds the first default address. If none has def "1", def stays 0 and the list order is
		// unchanged. Example: default at index 2 of [A,B,C] gives [C,A,B].
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).def.equals("1")){
				this.def=i;
				break;
			}
		}
		// Move the default address to the top of the list
		if (!list.isEmpty()) {
			MyAddressBean.Address address = list.get(def);
			list.remove(def);
			list.add(0, address);
		}
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Index where the default address sat in the list as passed, or 0 when there is none.
	 */
	int def;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			// A recycled view is reused only when it is a HorizontalScrollView; otherwise a fresh
			// row is inflated and its holder built.
			if(convertView==null||!(convertView instanceof HorizontalScrollView)){
				holder = new Holder();
				convertView = View.inflate(context, R.layout.item_my_address, null);
				convertView.setTag(holder);
				holder.hSView = (HorizontalScrollView) convertView.findViewById(R.id.hsv);
				holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
				holder.tv_loc = (TextView) convertView.findViewById(R.id.tv_loc);
				holder.tv_moren = (TextView) convertView.findViewById(R.id.tv_moren);
				holder.action = convertView.findViewById(R.id.action);
				
				// The width is written into the existing layout params object and takes effect at
				// the next layout pass.
				ViewGroup.LayoutParams lp = holder.ll.getLayoutParams();
				lp.width=width;
			}else{
				holder=(Holder) convertView.getTag();
			}
			
			final MyAddressBean.Address info = list.get(position);
			holder.tv_name.setText("收货人:"+info.name);
			holder.tv_phone.setText(info.mobile);
			holder.tv_loc.setText("收货地址:"+info.region+info.extend+ info.address);
			// Hidden first so a recycled row that showed the default tag loses it for a
			// non-default address.
			holder.tv_moren.setVisibility(View.GONE);
			if(info.def.equals("1")){
				holder.tv_moren.setVisibility(View.VISIBLE);
			}
			
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (resetView != null) {
								resetView.smoothScrollTo(0, 0);
							}
							// Raw screen coordinates of the press go into fields shared by every
							// row and are compared on release.
							x1 = (int) event.getRawX();
							y1 = (int) event.getRawY();
							break;
						case MotionEvent.ACTION_UP:
							x2 = (int) event.getRawX();
							y2 = (int) event.getRawY();
							// A short movement counts as a tap, not a swipe
							if (Math
									.sqrt((Math.abs(x1 - x2)) * (Math.abs(x1 - x2))
											+ (Math.abs(y1 - y2)) * (Math.abs(y1 - y2))) < 15) {
								break;
							}
							vh = (Holder) v.getTag();
							int scrollX = vh.hSView.getScrollX();
							int action_w = vh.action.getWidth();
							// Snaps to the nearer end. With an action 200 wide, scrollX 120 opens
							// to 200 and scrollX 80 closes. Returning true consumes the release.
							if (scrollX < action_w / 2) {
								vh.hSView.smoothScrollTo(0, 0);
							} else {
								vh.hSView.smoothScrollTo(action_w, 0);
								resetView = vh.hSView;
							}
							return true;
					}
					return false;
				}
			});
			
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the item at position when clicked, so it reflects the list as it
					// stands at click time.
					MyAddressBean.Address info = list.get(position);
					// With flag 0 the chosen address goes back to the caller with result code 111
					// and the screen closes. Any other flag opens the edit screen with request
					// code ADD_ADDRESS_FINISH.
					if(flag==0){
						Intent intent = new Intent();
						intent.putExtra("addressId", info.id);
						intent.putExtra("addressName", info.name);
						intent.putExtra("addressPhone", info.mobile);
						// The address extra joins extend and address but leaves out region, unlike
						// the text shown in the row.
						intent.putExtra("address", info.extend + info.address);
						parentLayout.setResult(111, intent);
						parentLayout.finish();
					}else{
						Intent intent = new Intent(context,ChangeAdressActivity.class);
						Bundle bundle=new Bundle();
						bundle.putSerializable("info",info);
						intent.putExtras(bundle); 
						((SelectAddressActivity) context).startActivityForResult(intent, SelectAddressActivity.ADD_ADDRESS_FINISH);
						
					}
					
					
				}
			});
			holder.action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletes through the server first, then closes the row held in vh, the one
					// last swiped open.
					deleteAddress(position,info.id);
					vh.hSView.smoothScrollTo(0, 0);
				}
			});
			
			// A recycled row is reset to closed without animation, so a new address never appears
			// with its action already showing.
			if (holder.hSView.getScrollX() != 0) {
				holder.hSView.scrollTo(0, 0);
			}
		return convertView;
	}
	
	
	/**
	 * The row is removed locally only after the server reports no error. The request id is read
	 * from the item at position, and that same item is removed, wherever it then stands.
	 */
	protected void deleteAddress(final int position, String id) {
		// The item is captured now, so a list reordered before the reply still loses the right
		// entry.
		final MyAddressBean.Address address = list.get(position);
		NetUtils.deleteShippingAddress( address.id , new NetUtils.OnNetWorkCallBack<IndexBean>() {
			@Override
			public void onReturn(IndexBean info) {
				if(TextUtils.isEmpty(info.error)){
					list.remove(address);
					MyAddressAdapter.this.notifyDataSetChanged();
				}else{
					ToastUtils.show(context, info.error);
				}
			}
			@Override
			public void onFailure(HttpException exception, String message) {
				// On a network failure the list is left untouched and only a toast appears.
				ToastUtils.show(context, "连接服务器失败");
			}
		});
	}
	
	class Holder {
		HorizontalScrollView hSView;
		LinearLayout ll;
		TextView tv_name;
		TextView tv_phone;
		TextView tv_loc;
		TextView tv_moren;
		View action;
	}
	/**
	 * Press and release coordinates shared by all rows' touch listeners; only one gesture is
	 * tracked at a time.
	 */
	private int x1;
	private int x2;
	private int y1;
	private int y2;
}
