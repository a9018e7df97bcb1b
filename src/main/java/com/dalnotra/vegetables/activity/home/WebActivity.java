/*
 * Shows a web page whose address comes from the "url" intent extra, with JavaScript turned on in
 * the WebView.
 */
package com.dalnotra.vegetables.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebActivity extends BaseActivity {
	@ViewInject(R.id.web_view)
	WebView web_view;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_web);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init(Bundle savedInstanceState) {
		String url = getIntent().getStringExtra("url");
		web_view.getSettings().setJavaScriptEnabled(true);
		// If the extra is missing or empty, nothing is loaded and the view stays blank.
		if (!TextUtils.isEmpty(url)) {
			web_view.loadUrl(url);
		}
	}

}
