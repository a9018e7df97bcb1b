/*
 * Lets the user pick items from a list of names kept as a JSON string array in shared preferences
 * under "SPCOOKUSE", and returns the picked ones to the caller. The list is loaded once in
 * initCook into WorkBean objects, and those objects are the only place the checked state is kept.
 * A row tap flips that state and redraws just the tapped row's checkbox. The save button collects
 * the checked beans into a list and returns it in the "COOKUSE" extra with result code 112, then
 * closes.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetables.entity.WorkBean;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.json.Gson;
import com.tandong.sa.json.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择厨具
 *
 */
public class ChooseWorkAct extends CookBase {
	/**
	 * Holds no row state of its own: each bind sets the row's checkbox from kitchendatalist, where
	 * alone the checked flags live.
	 */
	private CookBookAda adapter;
	@ViewInject(R.id.choose_foodlv)
	private ListView flv;
	private List<WorkBean> kitchendatalist;
	/**
	 * Screen width in pixels, measured in initCook before the adapter exists, so that every row
	 * getView inflates can be stretched to it.
	 */
	private int width;
	
	@Override              
	public void setCookLayout() {
		setContentView(R.layout.choose_food); 
	}

	@SuppressLint("NewApi")
	@Override
	public void initCook(Bundle savedInstanceState) {
		setTopTitle("选择所需食材");
		Point size = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        display.getSize(size);
        width = size.x;
        
		kitchendatalist = new ArrayList<WorkBean>();
		// When the key is absent the default "" is what gets parsed.
		String json = SharedPreferencesUtils.getString(this, "SPCOOKUSE", "");
		@SuppressWarnings("unchecked")
		List<String> works = new Gson().fromJson(json, new TypeToken<List<String>>() {
		}.getType());
		// Each stored name becomes its own bean, in stored order, so a repeated name shows as two
		// rows that are checked separately.
		for (String name : works) {
			WorkBean work = new WorkBean();
			work.name = name;
			kitchendatalist.add(work);
		}
		
		adapter = new CookBookAda();
		flv.setAdapter(adapter);
		flv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override                        //AdapterView:控件容器  view:点击的条目 pos:点击位置 
			public void onItemClick(AdapterView<?> parent,final View view, int position,long id) { 
				// The model is flipped before the view, so a later getView for this row shows the
				// same state as updateView does now.
				boolean isclick =kitchendatalist.get(position).isChecked();
				kitchendatalist.get(position).setChecked(!isclick);
				// 数据管理
				adapter.updateView(position, flv,kitchendatalist.get(position).isChecked());
			}
		});

	}

	@OnClick({ R.id.bt_savefood})
	public void todo(View v) {
		switch (v.getId()) {
		case R.id.bt_savefood:
			if(kitchendatalist!=null){
				List<WorkBean> selectedFood = new ArrayList<WorkBean>();
				for (WorkBean info : kitchendatalist) {
					if (info.isChecked()) {
						selectedFood.add(info);
					}
				}
				// The launching intent is reused, so any extras it already carries go back to the
				// caller along with the selection.
				Intent reintent = getIntent();
				// The list passes through the intent as Serializable, so WorkBean objects must be
				// serializable for the extra to be written.
				reintent.putExtra("COOKUSE", (Serializable) selectedFood);
				// The caller must check for result code 112 to tell this result apart.
				setResult(112, reintent);
				finish();
			}
			break; 
		}
	}
	
	//条目适配器
	private class CookBookAda extends BaseAdapter {
		@Override
		public int getCount() {
			return kitchendatalist.size();
		}
   
		@Override
		public Object getItem(int position) {
			// The row index is returned rather than the bean; the adapter reads kitchendatalist
			// directly instead of using this.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,  ViewGroup parent) {
			
			
			ViewHolder holder ;//如果内存中有ViewHolder则直接使用 不用再创建ViewHolder类
			// A recycled view is reused only when it is a HorizontalScrollView; otherwise a new
			// row is inflated and given a fresh holder.
			if (convertView==null ||!(convertView instanceof HorizontalScrollView)) {
				holder = new ViewHolder();
				convertView = View.inflate(ChooseWorkAct.this, R.layout.choosework_item, null);
				convertView.setTag(holder);
				holder.cookbook_item_ll = (LinearLayout) convertView.findViewById(R.id.cookbook_item_ll);
				holder.tv_kitchen = (TextView) convertView.findViewById(R.id.tv_kitchen);
				holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
				// The row's inner layout is set to the full screen width, so on a 1080 px screen
				// it becomes 1080 px wide.
				ViewGroup.LayoutParams lp = holder.cookbook_item_ll.getLayoutParams();
				lp.width = width;
			} else {
				holder= (ViewHolder) convertView.getTag();
			}
			// Both views are set on every bind, so a recycled row never keeps the text or check
			// state of the row it last showed.
			holder.tv_kitchen.setText(kitchendatalist.get(position).name);
			holder.cb_select.setChecked(kitchendatalist.get(position).isChecked());
			return convertView;
		}
		
		class  ViewHolder {
			LinearLayout cookbook_item_ll;
			TextView tv_kitchen;
			CheckBox cb_select;  
	    }
		
		/**
		 * 刷新单个view的方法
		 * @param position adapter中记录视图位置的参数
		 * @param parentView 父类viewG
		 * @param isclick 是否选中
		 */
		public void updateView(int position, ViewGroup parentView,boolean isclick){
			if(parentView!=null){
				if (parentView.getChildCount()>0) {
					// Children are counted from the first visible row.
					int index = position - ((ListView) parentView).getFirstVisiblePosition();
					// A row that is not on screen is skipped here; getView sets its checkbox from
					// the model when it scrolls into view.
					if(index < parentView.getChildCount()){
						View convertView = parentView.getChildAt(index);
						ViewHolder holder = (ViewHolder) convertView.getTag();
						holder.cb_select.setChecked(isclick);
					}
				}
			}
		} 
	}
}
