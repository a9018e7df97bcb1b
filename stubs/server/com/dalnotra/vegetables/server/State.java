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
	/** The catalogue: products {id, name, img, unit, price, tprice, sales, tid, ptid, sid, time, ...}, stores. */
	public List<JSONObject> products, stores;
	/** Cart lines {uid, pid, num}. */
	List<JSONObject> carts;
	/** Orders as BaseOrder has them, plus the buyer's uid; state 1 unpaid, 2 paid, 5 shipped, 6 done, 7 cancelled or rated. */
	List<JSONObject> orders;
	/** Same-city deliveries as DriverOrderBean.DriverOrder has them, plus the sender's uid; status "1" = done. */
	List<JSONObject> deliveries;
	/** Favourites {uid, type, id}: type 0 product, 1 store, 2 raise item. */
	List<JSONObject> favs;
	/** Messages {id, creat, title, msg, uid}. */
	List<JSONObject> messages;
	/** Raise items {id, name, img, origin, norm, end, now, np, comment: [Comment], zans: [uid]}. */
	public List<JSONObject> raises;
	/** Company buyer applications {id (user), rid, address, company, contact, telephone, imgs}, in the order sent. */
	public List<JSONObject> applications;
	/** Delivery addresses as MyAddressBean.Address has them, plus the owner's uid; def "1" = the default. */
	public List<JSONObject> addresses;
	/** Home banners {id, img, url}, search hot keys {key, type: 0 product, 1 store}, product comments {pid, uid, nick, head, datetime, content, imgs}. */
	List<JSONObject> banners, hotkeys, comments;
	/** Markets as PlotCookBean has them, each with its comments (newest first). */
	public List<JSONObject> markets;
	/** The category groups of prod/types, by the kind of shop StartShopActivity's "state" picks (3: a market's goods). */
	JSONArray types;
	/** Points goods {id, name, img, price (points), tprice, numb, content, imgs, depict, photo, pack, pile, table}. */
	List<JSONObject> virtuals;
	/** Exchanges as IntegralBean has them, plus the user's uid and the address id aid. */
	List<JSONObject> vorders;
	/**
	 * Recipes {id, name, uid (publisher), time, love, star, degree, tool, cuisine, depict, imgs, food and seas: [{id (product), numb}],
	 * step: [CookBookStep], comment: [Comment with star], newest first}.
	 */
	public List<JSONObject> cartes;

	void load() {
		JSONObject seed = JSON.parseObject(seed());
		users = list(seed, "users");
		products = list(seed, "products");
		stores = list(seed, "stores");
		carts = list(seed, "carts");
		orders = list(seed, "orders");
		deliveries = list(seed, "deliveries");
		favs = list(seed, "favs");
		messages = list(seed, "messages");
		raises = list(seed, "raises");
		applications = new ArrayList<>();
		addresses = list(seed, "addresses");
		banners = list(seed, "banners");
		hotkeys = list(seed, "hotkeys");
		comments = list(seed, "comments");
		markets = list(seed, "markets");
		types = seed.getJSONArray("types");
		virtuals = list(seed, "virtuals");
		vorders = list(seed, "vorders");
		cartes = list(seed, "cartes");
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

	/** The user's cart line for a product, or null. */
	JSONObject cartLine(String uid, String pid) {
		for (JSONObject line : carts) {
			if (line.getString("uid").equals(uid) && line.getString("pid").equals(pid)) return line;
		}
		return null;
	}

	/** The user's favourite of that type and id, or null. */
	JSONObject fav(String uid, String type, String id) {
		for (JSONObject f : favs) {
			if (f.getString("uid").equals(uid) && f.getString("type").equals(type) && f.getString("id").equals(id)) return f;
		}
		return null;
	}

	/** A product as the lists show it (Product), with num = its quantity in the user's cart. */
	JSONObject product(JSONObject p, String uid) {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "name", "img", "unit", "sales", "price"}) o.put(k, p.get(k));
		JSONObject line = cartLine(uid, p.getString("id"));
		o.put("num", line == null ? 0 : line.getIntValue("num"));
		return o;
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
