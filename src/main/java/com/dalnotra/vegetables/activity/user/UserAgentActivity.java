/*
 * Shows a bundled HTML agreement page. init sets the title, reads the asset useragent.html fully
 * into memory and passes the text to the WebView.
 */
package com.dalnotra.vegetables.activity.user;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnotra.vegetables.activity.BaseActivity;
import com.dalnotra.vegetabless.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class UserAgentActivity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.web_view)
	WebView web_view;

	/**
	 * Holds the page text given to the WebView; each init call appends the asset's contents to it.
	 */
	StringBuffer sb = new StringBuffer();

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_useragent2);
	}

	@Override
	public void init(Bundle savedInstanceState) {
		tv_title.setText("飞喵网注册及使用条款协议");
		AssetManager assetManager = getAssets();
		ByteArrayOutputStream out = null;
		InputStream fis = null;
		try {
			out = new ByteArrayOutputStream();
			fis = assetManager.open("useragent.html");
			// Reads in 10 KB chunks. read returns -1 at end of stream, and only the first len
			// bytes of each chunk are filled, hence write(b, 0, len).
			byte[] b = new byte[1024 * 10];
			int len = -1;
			while ((len = fis.read(b)) != -1) {
				out.write(b, 0, len);
			}
			sb.append(out.toString());
			web_view.loadData(sb.toString(), "text/html", "UTF-8");
		} catch (Exception e) {
			// Any failure, such as a missing asset or a read error, is only logged, and the
			// WebView is left without content.
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so an error closing one still lets the other
			// close.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
