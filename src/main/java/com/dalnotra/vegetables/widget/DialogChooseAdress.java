/*
 * Reads every region line from the assets file once, in builder, then leads the user through three
 * lists: provinces, then the cities of the chosen province, then the counties of the chosen city.
 * Each tap adds to chosen and rebuilds the list from the same table. The third tap closes the
 * dialog and reports both the full address, joined with spaces, and the county alone. The dialog
 * is a full-width bottom sheet, and builder must run before show.
 */
package com.dalnotra.vegetables.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotra.vegetabless.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 地区选择框：依次选择省、市、区县。地区表在assets/regions.txt，每行“省 市 区县”
 */
public class DialogChooseAdress {

	public interface SexClickListener {
		/** 完整地区，如“上海 上海市 浦东新区” */
		void getAdress(String adress);

		/** 区县 */
		void getCounty(String county);
	}

	private Context context;
	private Dialog dialog;
	private TextView tvTitle;
	private ListView listView;
	private SexClickListener listener;
	/**
	 * Each entry has exactly three fields: province, city and county.
	 */
	private List<String[]> regions = new ArrayList<String[]>();
	/** 已选的省、市 */
	private List<String> chosen = new ArrayList<String>();
	/**
	 * The names in the current list; tap positions index into it.
	 */
	private List<String> names;

	public DialogChooseAdress(Context context) {
		this.context = context;
	}

	public DialogChooseAdress builder() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("regions.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are split on any run of whitespace, and lines that do not give exactly
				// three parts, such as blank lines, are skipped.
				String[] region = line.trim().split("\\s+");
				if (region.length == 3) {
					regions.add(region);
				}
			}
			reader.close();
		} catch (IOException e) {
			// If reading fails, the dialog still opens with whatever lines were read before the
			// failure.
			e.printStackTrace();
		}
		dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		dialog.setContentView(R.layout.widget_choose_adress);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tvTitle = (TextView) dialog.findViewById(R.id.widget_adress_title);
		listView = (ListView) dialog.findViewById(R.id.widget_adress_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				chosen.add(names.get(position));
				// Fewer than three picks means another level is still to come.
				if (chosen.size() < 3) {
					showNames();
					return;
				}
				dialog.dismiss();
				if (listener != null) {
					listener.getAdress(chosen.get(0) + " " + chosen.get(1) + " " + chosen.get(2));
					listener.getCounty(chosen.get(2));
				}
			}
		});
		showNames();
		return this;
	}

	/**
	 * 列出下一级地区：已选省、市下面的市或区县
	 */
	private void showNames() {
		int level = chosen.size();
		LinkedHashSet<String> set = new LinkedHashSet<String>();
		for (String[] region : regions) {
			// && binds before ||: at level 1 only the province must match, and at level 2 both the
			// province and the city must match.
			if (level == 0 || region[0].equals(chosen.get(0)) && (level == 1 || region[1].equals(chosen.get(1)))) {
				// The LinkedHashSet drops duplicates but keeps file order, so many county lines
				// under one city list that city only once.
				set.add(region[level]);
			}
		}
		names = new ArrayList<String>(set);
		tvTitle.setText(level == 0 ? "请选择省份" : level == 1 ? "请选择城市" : "请选择区县");
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
	}

	public void setOnSheetItemClickListener(SexClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}
}
