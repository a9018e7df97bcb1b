// Stand-in for xUtils 2 (not served): request parameters, kept in order with duplicates, and their encoding.
package com.lidroid.xutils.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private static final String BOUNDARY = "----xutilsFormBoundary7d4a6d158c9";
	private final List<String[]> query = new ArrayList<String[]>();
	private final List<Object[]> body = new ArrayList<Object[]>();
	private boolean multipart;

	public void addQueryStringParameter(String name, String value) {
		query.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, String value) {
		body.add(new Object[] { name, value });
	}

	public void addBodyParameter(String key, InputStream stream, long length, String fileName, String mimeType) {
		body.add(new Object[] { key, stream, fileName, mimeType });
		multipart = true;
	}

	/** Used by HttpUtils: "" or "a=1&b=2", UTF-8 encoded. */
	public String getQueryString() throws IOException {
		return encode(query);
	}

	/** Used by HttpUtils: writes the POST body, form-encoded or multipart when a file part was added. */
	public void writeBody(HttpURLConnection conn) throws IOException {
		conn.setDoOutput(true);
		if (!multipart) {
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(encode(body).getBytes("UTF-8"));
			out.close();
			return;
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		for (Object[] p : body) {
			StringBuilder head = new StringBuilder("--").append(BOUNDARY)
					.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
			if (p[1] instanceof InputStream) {
				head.append("; filename=\"").append(p[2]).append("\"\r\nContent-Type: ").append(p[3]);
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8");
			}
			out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			if (p[1] instanceof InputStream) {
				InputStream in = (InputStream) p[1];
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
			} else if (p[1] != null) {
				out.write(((String) p[1]).getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static String encode(List<? extends Object[]> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Object[] p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
					.append(p[1] == null ? "" : URLEncoder.encode((String) p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
