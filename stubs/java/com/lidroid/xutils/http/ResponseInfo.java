// Stand-in for xUtils 2 (not served): the response handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;
}
