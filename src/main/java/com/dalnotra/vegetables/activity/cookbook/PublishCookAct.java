/*
 * Collects a recipe across several screens and sends it in one request. Ingredient and seasoning
 * picks come back from CookBookSearchActivity one at a time and build up in food or seas and their
 * labels. The cookware names typed here are merged into a saved list before ChooseWorkAct opens,
 * and its choice replaces tool. publish then reads the fields and sends everything, opening
 * PublishAct and closing this screen on success.
 */
package com.dalnotra.vegetables.activity.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalnotra.vegetables.GlobalParam;
import com.dalnotra.vegetables.bean.StoreListBean;
import com.dalnotra.vegetables.entity.WorkBean;
import com.dalnotra.vegetables.utils.NetUtils;
import com.dalnotra.vegetables.utils.SharedPreferencesUtils;
import com.dalnotra.vegetables.widget.ToastCommom;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布菜谱: name, description, difficulty, cuisine, the ingredients and seasonings picked in CookBookSearchActivity,
 * the cookware chosen in ChooseWorkAct among the names entered here (kept in "SPCOOKUSE") and the steps, one a
 * line; carte/release sends them, then PublishAct shows.
 */
public class PublishCookAct extends CookBase {

	@ViewInject(R.id.et_name)
	private EditText et_name;
	@ViewInject(R.id.et_depict)
	private EditText et_depict;
	@ViewInject(R.id.et_degree)
	private EditText et_degree;
	@ViewInject(R.id.sp_cuisine)
	private Spinner sp_cuisine;
	@ViewInject(R.id.tv_food)
	private TextView tv_food;
	@ViewInject(R.id.tv_seas)
	private TextView tv_seas;
	@ViewInject(R.id.et_tool)
	private EditText et_tool;
	@ViewInject(R.id.tv_tool)
	private TextView tv_tool;
	@ViewInject(R.id.et_step)
	private EditText et_step;
	/** Product ids of the picked ingredients and seasonings. */
	private List<String> food = new ArrayList<String>(), seas = new ArrayList<String>();
	/**
	 * Cookware names joined with 、, both shown and sent; stays empty until ChooseWorkAct returns.
	 */
	private String tool = "";

	@Override
	public void setCookLayout() {
		setContentView(R.layout.publish_cook);
	}

	@Override
	public void initCook(Bundle savedInstanceState) {
		setTopTitle("发布菜谱");
	}

	@OnClick({ R.id.tv_food, R.id.tv_seas, R.id.tv_tool, R.id.bt_publish })
	public void toClick(View v) {
		switch (v.getId()) {
		case R.id.tv_food:
		case R.id.tv_seas:
			intent = new Intent(this, CookBookSearchActivity.class);
			// Type 1 asks for ingredients and 2 for seasonings; the picker hands the type back, so
			// the result lands in the right list.
			intent.putExtra("type", v.getId() == R.id.tv_food ? 1 : 2);
			startActivityForResult(intent, 111);
			break;
		case R.id.tv_tool:
			// Saved cookware names as a JSON string array; "[]" gives an empty list on first use.
			List<String> works = JSON.parseArray(SharedPreferencesUtils.getString(this, "SPCOOKUSE", "[]"), String.class);
			// Splits on runs of whitespace, ASCII or full-width commas, or 、; for example, "锅,
			// 铲、锅" gives 锅, 铲, 锅.
			for (String name : et_tool.getText().toString().trim().split("[\\s,，、]+")) {
				// An empty field splits into one empty string, which is skipped; the repeated 锅
				// above is skipped as a duplicate.
				if (!name.isEmpty() && !works.contains(name)) {
					works.add(name);
				}
			}
			// Saved before ChooseWorkAct starts, so the names just typed are already in the stored
			// list.
			SharedPreferencesUtils.saveString(this, "SPCOOKUSE", JSON.toJSONString(works));
			startActivityForResult(new Intent(this, ChooseWorkAct.class), 112);
			break;
		case R.id.bt_publish:
			publish();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code the picker sets, 111 or 112, not on the request code.
		if (resultCode == 111) {
			// A missing type counts as an ingredient.
			boolean isFood = data.getIntExtra("type", 1) == 1;
			(isFood ? food : seas).add(data.getStringExtra("id"));
			(isFood ? tv_food : tv_seas).append(" " + data.getStringExtra("name"));
		} else if (resultCode == 112) {
			// Rebuilt from scratch, so a new choice replaces the earlier one; for example, the
			// works 锅 and 铲 give "锅、铲".
			tool = "";
			// Unchecked cast: the extra is assumed to be a List of WorkBean.
			for (WorkBean work : (List<WorkBean>) data.getSerializableExtra("COOKUSE")) {
				tool += (tool.isEmpty() ? "" : "、") + work.name;
			}
			tv_tool.setText("厨具：" + tool);
		}
	}

	private void publish() {
		// Without a login, no dialog is shown and nothing is sent.
		if (!GlobalParam.isLogin(this, true)) {
			return;
		}
		loadingDialog.show();
		// Sends the cuisine as the spinner position plus one, so the first entry becomes "1". food
		// and seas go as JSON arrays of ids, such as ["12","40"], and the steps text goes
		// untrimmed.
		NetUtils.commitCookBook(GlobalParam.getUserId(this), et_name.getText().toString().trim(),
				et_depict.getText().toString().trim(), et_degree.getText().toString().trim(),
				sp_cuisine.getSelectedItemPosition() + 1 + "", "", JSON.toJSONString(food), JSON.toJSONString(seas), tool,
				et_step.getText().toString(), new NetUtils.OnNetWorkCallBack<StoreListBean>() {
					@Override
					public void onReturn(StoreListBean info) {
						loadingDialog.dismiss();
						if (TextUtils.isEmpty(info.error)) {
							// Success finishes this screen, so Back does not return to the filled
							// form.
							gotoActivity(PublishAct.class, true);
						} else {
							ToastCommom.createToastConfig().ToastShow(PublishCookAct.this, info.error);
						}
					}

					@Override
					public void onFailure(HttpException exception, String message) {
						loadingDialog.dismiss();
						ToastCommom.createToastConfig().ToastShow(PublishCookAct.this, "连接服务器失败");
					}
				});
	}
}
