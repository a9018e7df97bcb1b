// Stand-in for xUtils 2 (not served): sends real HTTP requests off the main thread, answers on it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpUtils");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final int connTimeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	/** Caching applies to GET answers only, and none is kept here: every cached call in the app is a POST. */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpException error;
				String msg;
				try {
					final ResponseInfo<String> info = new ResponseInfo<String>();
					String query = params == null ? "" : params.getQueryString();
					String full = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
					HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
					try {
						conn.setConnectTimeout(connTimeout);
						conn.setReadTimeout(15000);
						conn.setRequestMethod(method.name());
						if (method == HttpRequest.HttpMethod.POST && params != null) {
							params.writeBody(conn);
						}
						int status = conn.getResponseCode();
						if (status >= 200 && status < 300) {
							info.result = read(conn.getInputStream());
							main.post(new Runnable() {
								@Override
								public void run() {
									callBack.onSuccess(info);
								}
							});
							return;
						}
						msg = conn.getResponseMessage();
						error = new HttpException(status, msg);
					} finally {
						conn.disconnect();
					}
				} catch (IOException e) {
					msg = e.toString();
					error = new HttpException(msg, e);
				}
				final HttpException failure = error;
				final String failureMsg = msg;
				main.post(new Runnable() {
					@Override
					public void run() {
						callBack.onFailure(failure, failureMsg);
					}
				});
			}
		});
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
