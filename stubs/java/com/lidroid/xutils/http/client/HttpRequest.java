// Stand-in for xUtils 2 (not served): holds the HTTP method enum HttpUtils.send takes.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
