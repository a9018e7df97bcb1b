/*
 * Runs a search screen that queries either products or stores, with the mode switched through a
 * popup opened from tvVe. On start it loads the saved history for flag 0 from SearchDao and
 * fetches hot keywords over the network, splitting them into a product list and a store list that
 * fill the FlowLayout. A typed query, a history row or a hot keyword all lead to searchProduct or
 * searchStore. Each of these fills the box, calls the server, shows the results, saves the query
 * and reloads the history list. The flag field and the tvVe label text both decide which kind of
 * search an entry point runs.
 */
package com.dalnotra.vegetables.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.activity.market.GoodsDetailActivity;
import com.dalnotra.vegetables.activity.shop.StoreIndexActivity;
import com.dalnotra.vegetables.adapter.GvMainAdapter;
import com.dalnotra.vegetables.adapter.StoreListAdapter;
import com.dalnotra.vegetables.bean.HotKeyBean;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.bean.Store;
import com.dalnotra.vegetables.bean.StoreListBean;
import com.dalnotra.vegetables.dao.SearchDao;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.scan.CaptureActivity;
import com.dalnotra.vegetables.view.FlowLayout;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索页面
 */
public class SearchActivity extends BaseActivity {
	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.grid_view)
	private GridView grid_view;
	@ViewInject(R.id.search_list_view)
	private ListView search_list_view;
	@ViewInject(R.id.store_list_view)
	private ListView store_list_view;
	@ViewInject(R.id.ll_content)
	private LinearLayout ll_content;
	@ViewInject(R.id.ll_search_content)
	private LinearLayout ll_search_content;
	@ViewInject(R.id.flow_layout)
	private FlowLayout flow_layout;
	@ViewInject(R.id.tvVe)
	private TextView tvVe;
	/**
	 * Holds query history per type, 0 for products and 1 for stores; several methods recreate it
	 * if it is null before use.
	 */
	private SearchDao searchDao;
	/**
	 * productList and storeList keep the last results so the grid and list click handlers can map
	 * a position back to an item; they stay null until a search succeeds.
	 */
	private List<Product> productList;
	/**
	 * Filled by type once getHotKeyValue returns; each list stays null until a keyword of that
	 * type arrives.
	 */
	private List<HotKeyBean.HotKey> productHotKey;
	private List<HotKeyBean.HotKey> storeHotKey;
	private List<Store> storeList;
	private List<String> mHistorySearch ;// 搜索的历史记录
	// 0 商品   1 门店
	private int flag = 0;
	/**
	 * Kept so a repeated tap on tvVe can dismiss the previous popup, and so the option handlers
	 * can close it.
	 */
	private PopupWindow popupWindow;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_search);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		searchDao = new SearchDao(this);
		// History is read for the starting flag 0, so the list first shows product queries.
		mHistorySearch = searchDao.getSearch(flag);
		search_list_view.setAdapter(new SearchAdapter(SearchActivity.this, mHistorySearch));
		search_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The mode here comes from the label text, not from flag: "蔬菜" runs a product
				// search and any other label runs a store search.
				if (tvVe.getText().toString().trim().equals("蔬菜")) {
					searchProduct(mHistorySearch.get(position));
				} else {
					searchStore(mHistorySearch.get(position));
				}

			}
		});
		// 商品详情
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// The position indexes productList, which backs the grid adapter set in
				// searchProduct.
				Product info = productList.get(position);
				Intent intent = new Intent(SearchActivity.this, GoodsDetailActivity.class);
				String productId = info.id;
				intent.putExtra("productId",productId );
				startActivity(intent);
			}
		});
		store_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchActivity.this, StoreIndexActivity.class);
				Bundle bundle = new Bundle();
				// The whole Store object is passed as a Serializable extra under "storeInfo".
				bundle.putSerializable("storeInfo", storeList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only an emptied box has an effect: it brings back the history and hot-keyword
				// panel and hides the results, and typing never starts a search by itself.
				if (TextUtils.isEmpty(s + "")) {
					ll_search_content.setVisibility(View.VISIBLE);
					ll_content.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The hot-keyword request is sent after all listeners are set up; its callback fills the
		// FlowLayout for the current flag.
		getHotKeyValue();
	}

	@OnClick({R.id.llScan, R.id.tvVe, R.id.ivSearch})
	public void toClick(View v) {
		switch (v.getId()) {
			case R.id.llScan:
				gotoActivity(CaptureActivity.class, false);
				break;
			case R.id.tvVe:// 选择器
				showPopupWindow();
				break;
			case R.id.ivSearch:// 搜索
				String tvVeStr = tvVe.getText().toString().trim();
				String searStr = et_search.getText().toString().trim();
				// Blank or whitespace-only input shows a toast and returns before any request is
				// made.
				if (TextUtils.isEmpty(searStr)) {
					ToastCommom.createToastConfig().ToastShow(SearchActivity.this, "您还没有输入搜索内容呢");
					return;
				}
				if (tvVeStr.equals("蔬菜")) {
					searchProduct(searStr);
				} else {
					searchStore(searStr);
				}

				break;
		}
	}

	private void getHotKeyValue() {
		NetUtils.getHotKey(new NetUtils.OnNetWorkCallBack<HotKeyBean>() {

			@Override
			public void onReturn(HotKeyBean info) {
				// A non-empty error field ends the callback early, so both keyword lists stay as
				// they were.
				if (!TextUtils.isEmpty(info.error)) {
					return;
				}
				for (HotKeyBean.HotKey hotKey : info.hot) {
					// Keywords with type "0" go to the product list; any other type value is
					// treated as a store keyword.
					if (hotKey.type.equals("0")) {
						if (productHotKey == null) {
							productHotKey = new ArrayList<HotKeyBean.HotKey>();
						}
						productHotKey.add(hotKey);
					} else {
						if (storeHotKey == null) {
							storeHotKey = new ArrayList<HotKeyBean.HotKey>();
						}
						storeHotKey.add(hotKey);
					}
				}
				// Only the keywords for the current flag are drawn; the other list is shown once
				// the mode is switched.
				notifyHotKeyAdapter(flag);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/**
	 * 刷新adapter
	 * @param flag 0商品信息 1门店信息
	 */
	private void notifyHotKeyAdapter(int flag) {
		// The layout is cleared first, so switching mode replaces the keywords instead of adding
		// to them; a null or empty list leaves it empty.
		flow_layout.removeAllViews();
		if (flag==0) {
			if (productHotKey !=null && !productHotKey.isEmpty()) {
				addHotView(productHotKey,flow_layout);
			}
		}else {
			if (storeHotKey !=null && !storeHotKey.isEmpty()) {
				addHotView(storeHotKey,flow_layout);
			}
		}
	}
	
	/**
	 * Each keyword becomes a clickable TextView, added in list order; its click reads flag at tap
	 * time, so a keyword runs whichever search mode is active when it is tapped.
	 */
	public void addHotView(List<HotKeyBean.HotKey> list,final FlowLayout flow_layout) {
		for (int i= 0; i < list.size(); i++) {
			final TextView textView = new TextView(this);
			textView.setGravity(Gravity.CENTER);
			textView.setPadding(10,5,10,5);
			textView.setTextColor(getResources().getColor(R.color.gray));
			textView.setText(list.get(i).key);
			textView.setBackgroundResource(R.drawable.shape_white_solid);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (flag==0) {
						searchProduct(textView.getText().toString().trim());
					}else {
						searchStore(textView.getText().toString().trim());
					}
				}
			});
			flow_layout.addView(textView);
		}
	}

	/**
	 * 模糊搜索（店铺）
	 * 
	 * @param searStr
	 *            搜索的内容
	 */
	private void searchStore(final String searStr) {
		// Filling the box fires the TextWatcher; with non-empty text the panels are left alone
		// until the response arrives.
		et_search.setText(searStr);// 点击后搜索框中填写搜索内容
		loadingDialog.show();
		NetUtils.searchStore(searStr, new NetUtils.OnNetWorkCallBack<StoreListBean>() {

			@Override
			public void onReturn(StoreListBean info) {
				loadingDialog.dismiss();
				// When the server returns an error message, the toast shows it and the previous
				// results, history and panels are kept.
				if (!TextUtils.isEmpty(info.error)) {
					ToastCommom.createToastConfig().ToastShow(SearchActivity.this, info.error);
					return;
				}
				// 初始化店铺列表数据
				storeList = info.store;
				store_list_view.setAdapter(new StoreListAdapter(SearchActivity.this, storeList));
				if (searchDao == null) {
					searchDao = new SearchDao(SearchActivity.this);
				}
				// The query is saved under type 1 only after a successful response, and the
				// history list is then reloaded for stores.
				searchDao.saveSearch(searStr, 1);
				notifySearchAdapter(1);
				// The results replace the history panel; clearing the search box brings the panel
				// back through the TextWatcher.
				ll_search_content.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A network failure only closes the loading dialog and shows a toast; the query is
				// not saved.
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(SearchActivity.this, "连接服务器失败");
			}
		});

	}

	/**
	 * 模糊搜索
	 * 
	 * @param searStr
	 *            搜索的内容
	 */
	private void searchProduct(final String searStr) {
		et_search.setText(searStr);// 点击后搜索框中填写搜索内容
		loadingDialog.show();
		NetUtils.searchProduct(searStr, new NetUtils.OnNetWorkCallBack<ProductBean>() {

			@Override
			public void onReturn(ProductBean info) {
				loadingDialog.dismiss();
				if (!TextUtils.isEmpty(info.error)) {
					ToastCommom.createToastConfig().ToastShow(SearchActivity.this, info.error);
					return;
				}
				// Stored so grid clicks can resolve a position; the query is then saved under type
				// 0 and the product history is reloaded.
				productList = info.prod;
				grid_view.setAdapter(new GvMainAdapter(SearchActivity.this, productList, loadingDialog));
				if (searchDao == null) {
					searchDao = new SearchDao(SearchActivity.this);
				}
				searchDao.saveSearch(searStr, 0);
				notifySearchAdapter(0);
				ll_search_content.setVisibility(View.GONE);
				ll_content.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(SearchActivity.this, "连接服务器失败");
			}
		});
	}

	/**
	 * Reloads the history for the given type and sets a new SearchAdapter instead of notifying the
	 * old one, so the list shows what the DAO returns at that moment.
	 */
	public void notifySearchAdapter(int flag) {
		if (searchDao == null) {
			searchDao = new SearchDao(this);
		}
		mHistorySearch = searchDao.getSearch(flag);
		search_list_view.setAdapter(new SearchAdapter(SearchActivity.this, mHistorySearch));
	}

	/**
	 * 显示搜索类型选择弹窗
	 */
	private void showPopupWindow() {
		// A popup that is still open is dismissed before a new one is built, so repeated taps on
		// tvVe do not stack windows.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// 1. 弹窗的View
		View view = View.inflate(SearchActivity.this, R.layout.search_popup, null);
		// 绑定事件源
		TextView tvVegetable = (TextView) view.findViewById(R.id.tvVegetable);
		TextView tvStore = (TextView) view.findViewById(R.id.tvStore);
		// 2.给弹窗View设置点击事件
		tvVegetable.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Choosing an option updates the label, history list, visible result view, flag
				// and hot keywords together, so the entry points agree on the mode.
				tvVe.setText("蔬菜");
				popupWindow.dismiss();
				notifySearchAdapter(0);
				grid_view.setVisibility(View.VISIBLE);
				store_list_view.setVisibility(View.GONE);
				flag = 0;
				notifyHotKeyAdapter(flag);
			}
		});
		// 3.给弹窗View设置点击事件
		tvStore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvVe.setText("店铺");
				popupWindow.dismiss();
				notifySearchAdapter(1);
				grid_view.setVisibility(View.GONE);
				store_list_view.setVisibility(View.VISIBLE);
				flag = 1;
				notifyHotKeyAdapter(flag);
			}
		});
		// 1.弹窗的View 2.弹窗的宽高 3.焦点
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popupWindow.setOutsideTouchable(true); // 设置窗体外可以点击
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置窗体背景
		// 显示弹窗
		popupWindow.showAsDropDown((View) tvVe.getParent(), 0, 0);

	}

	/**
	 * Lists the history strings for one mode; each row has a delete icon that removes that entry
	 * under the current flag and reloads the list.
	 */
	class SearchAdapter extends BaseAdapter {

		private Context context;
		private List<String> list;

		public SearchAdapter(Context context, List<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null history list gives zero rows instead of throwing.
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, but the delete listener is set again on every bind, so it
			// acts on the text the row shows at click time.
			if (convertView == null) {
				convertView = View.inflate(SearchActivity.this, R.layout.item_search, null);
			}

			final TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			ImageView iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
			tv_name.setText(list.get(position));
			iv_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (searchDao == null) {
						searchDao = new SearchDao(SearchActivity.this);
					}
					// The row is deleted by its displayed text together with the current flag.
					searchDao.removeSearch(flag,tv_name.getText().toString().trim());// 移除该条搜索记录
					notifySearchAdapter(flag);

				}
			});
			return convertView;
		}
	}

}
