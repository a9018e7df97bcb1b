// Stand-in for com.tandong.sa.json (not served): hands on to Google Gson.
package com.tandong.sa.json;

import java.lang.reflect.Type;

public class Gson {
	private final com.google.gson.Gson gson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Type typeOfT) {
		return gson.fromJson(json, typeOfT);
	}
}
