/*
 * Searches products by name and hands the chosen product back to the screen that opened this one.
 * Tapping the search icon checks the trimmed text, sends the request and fills the grid with the
 * results. Tapping a grid item ends the screen with result 111, carrying the item's id and name
 * plus the "type" and "tag" extras this screen was started with.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.adapter.CookBookSearchAdapter;
import com.dalnotra.vegetables.bean.Product;
import com.dalnotra.vegetables.bean.ProductBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class CookBookSearchActivity extends BaseActivity {

	@ViewInject(R.id.grid_view)
	private GridView grid_view;
	@ViewInject(R.id.et_search)
	private EditText et_search;
	
	private List<Product> productList;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_cook_book_search);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// type and tag are copied unchanged from the launching intent, and each is 1 when
				// it was not given.
				int type = getIntent().getIntExtra("type", 1);
				int tag = getIntent().getIntExtra("tag", 1);
				// productList is set only by a good search reply, and the grid has no items before
				// one arrives.
				Product data = productList.get(position);
				
				Intent intent = new Intent();
				intent.putExtra("id", data.id);
				intent.putExtra("name", data.name);
				intent.putExtra("type", type);
				intent.putExtra("tag", tag);
				setResult(111, intent);
				finish();
			}
		});		
	}

	@OnClick({ R.id.ivSearch })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.ivSearch:
			String searchStr = et_search.getText().toString().trim();
			// Input of only spaces is empty after trim, so it shows the toast and sends no
			// request.
			if(TextUtils.isEmpty(searchStr)){
				ToastCommom.createToastConfig().ToastShow(this, "您还没有输入搜索内容呢");
				return;
			}else{
				searchProduct(searchStr);
			}
			break;
		default:
			break;
		}
	}
	
	private void searchProduct(String name){
		// Puts the trimmed text back into the field.
		et_search.setText(name);
		// The loading dialog is dismissed in both callbacks, so it closes whether the request
		// succeeds or fails.
		loadingDialog.show();
		NetUtils.searchProduct(name, new NetUtils.OnNetWorkCallBack<ProductBean>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
				ToastCommom.createToastConfig().ToastShow(
						CookBookSearchActivity.this, "连接服务器失败");
			}

			@Override
			public void onReturn(ProductBean info) {
				loadingDialog.dismiss();
				// A non-empty error is shown as a toast, and the grid and productList keep the
				// previous results.
				if (TextUtils.isEmpty(info.error)) {
					productList = info.prod;
					CookBookSearchAdapter adapter = new CookBookSearchAdapter(CookBookSearchActivity.this, productList);
					grid_view.setAdapter(adapter);
				} else{
					ToastCommom.createToastConfig().ToastShow(
							CookBookSearchActivity.this, info.error);					
				}
			}
		});		
	}

}
