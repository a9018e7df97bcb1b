// Backend stand-in (not the real server): its state in memory, loaded from seed.json.
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class State {

	private static String seedText;

	List<JSONObject> users;
	/** mobile → last sms code sent. */
	Map<String, String> codes;
	/** upload name → stored bytes (served at Server.HOST + "upload/" + name). */
	Map<String, byte[]> files;

	void load() {
		JSONObject seed = JSON.parseObject(seed());
		users = list(seed, "users");
		codes = new HashMap<>();
		files = new HashMap<>();
	}

	/** The user with this mobile, or null. */
	public JSONObject user(String mobile) {
		return find(users, "mobile", mobile);
	}

	/** The last sms code sent to this mobile, or null. */
	public String code(String mobile) {
		return codes.get(mobile);
	}

	/** URL of an uploaded file by its server name, or null when there is none. */
	String uploadUrl(String name) {
		return files.containsKey(name) ? Server.HOST + "upload/" + name : null;
	}

	static JSONObject find(List<JSONObject> list, String key, String value) {
		for (JSONObject o : list) {
			if (value.equals(o.getString(key))) return o;
		}
		return null;
	}

	/** One more than the largest numeric id in the list. */
	static String newId(List<JSONObject> list) {
		int max = 0;
		for (JSONObject o : list) max = Math.max(max, o.getIntValue("id"));
		return String.valueOf(max + 1);
	}

	private static List<JSONObject> list(JSONObject seed, String key) {
		JSONArray a = seed.getJSONArray(key);
		return a == null ? new ArrayList<JSONObject>() : new ArrayList<>(a.toJavaList(JSONObject.class));
	}

	private static synchronized String seed() {
		if (seedText == null) {
			try (InputStream in = State.class.getResourceAsStream("seed.json")) {
				seedText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return seedText;
	}
}
