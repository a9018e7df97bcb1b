/*
 * Address lookup backed by AMap input tips. Tapping 搜索 queries with the typed key, the city from
 * NetUtils and the coordinates stored in MyApplication, then lists the tips. tips holds the
 * results in list order, so the position of a tapped row picks the Tip returned to the caller.
 */
package com.dalnotra.vegetables.activity.light;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.dalnotra.vegetables.MyApplication;
import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.ToastUtils;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址: searches a place by name in the current city (AMap input tips); the tapped place goes back as the
 * Parcelable "tip" with result 111.
 */
public class SelectAdressAct extends BaseActivity {

	@ViewInject(R.id.et_search)
	private EditText et_search;
	@ViewInject(R.id.lv_tips)
	private ListView lv_tips;
	/**
	 * Replaced on every search; row positions index into it.
	 */
	private List<Tip> tips = new ArrayList<Tip>();

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_select_adress);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setTopTitle("选择地址");
		lv_tips.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands back the Tip at the tapped position and closes this screen.
				setResult(111, new Intent().putExtra("tip", tips.get(position)));
				finish();
			}
		});
	}

	@OnClick(R.id.tv_search)
	public void toClick(View v) {
		String key = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			ToastUtils.show(this, "请输入地址");
			return;
		}
		// The coordinates stay 0.0 until some code sets them, as static doubles do.
		tips = Inputtips.search(key, NetUtils.getCurrentCity(), new LatLonPoint(MyApplication.latitude, MyApplication.longitude));
		List<String> names = new ArrayList<String>();
		for (Tip tip : tips) {
			// Labels each row with the district followed by the name and no space between them.
			names.add(tip.getDistrict() + tip.getName());
		}
		lv_tips.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
