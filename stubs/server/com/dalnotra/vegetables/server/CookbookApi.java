// Backend stand-in (not the real server): recipes (carte/*): the list, a recipe, its comments, commenting and publishing.
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class CookbookApi {

	/** carte/release sends the cuisine as 1..6. */
	private static final String CUISINES = "川湘鲁苏浙闽";

	static void add(Map<String, Server.Api> r) {
		r.put("carte/list", CookbookApi::list);
		r.put("carte/detail", CookbookApi::detail);
		r.put("carte/comment", (q, s) -> {
			JSONObject c = State.find(s.cartes, "id", q.p("id"));
			return c == null ? Server.fail("菜谱不存在") : MallApi.list("comment", MallApi.page(c.getJSONArray("comment").toJavaList(JSONObject.class), q));
		});
		r.put("carte/docom", CookbookApi::docom);
		r.put("carte/release", CookbookApi::release);
	}

	/** Recipes whose name holds the key; type 1 most liked first, 2 newest first, else as published; paged. */
	static JSONObject list(Server.Req q, State s) {
		List<JSONObject> found = MallApi.filter(s.cartes, c -> c.getString("name").contains(q.p("key")));
		found.sort(switch (q.p("type")) {
			case "1" -> Comparator.comparingInt((JSONObject c) -> c.getIntValue("love")).reversed();
			case "2" -> Comparator.comparing((JSONObject c) -> c.getString("time")).reversed();
			default -> Comparator.comparingInt((JSONObject c) -> c.getIntValue("id"));
		});
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject c : MallApi.page(found, q)) {
			JSONObject row = new JSONObject();
			for (String k : new String[] {"id", "name", "time", "star"}) row.put(k, c.get(k));
			row.put("img", c.getJSONArray("imgs").get(0));
			row.put("user", State.find(s.users, "id", c.getString("uid")).get("nick"));
			List<String> names = new ArrayList<>();
			for (Object f : foods(s, c, "food")) names.add(((JSONObject) f).getString("name"));
			row.put("food", String.join("、", names));
			rows.add(row);
		}
		return MallApi.list("carte", rows);
	}

	/** A recipe as CookBookDetailBean has it; talk is the number of its comments. */
	static JSONObject detail(Server.Req q, State s) {
		JSONObject c = State.find(s.cartes, "id", q.p("id"));
		if (c == null) return Server.fail("菜谱不存在");
		JSONObject d = new JSONObject();
		for (String k : new String[] {"name", "uid", "star", "degree", "tool", "cuisine", "depict", "love", "imgs", "step"}) d.put(k, c.get(k));
		JSONObject u = State.find(s.users, "id", c.getString("uid"));
		d.put("user", u.get("nick"));
		d.put("head", u.get("head"));
		d.put("food", foods(s, c, "food"));
		d.put("seas", foods(s, c, "seas"));
		d.put("talk", String.valueOf(c.getJSONArray("comment").size()));
		JSONObject o = Server.ok();
		o.put("carte", d);
		return o;
	}

	/** The ingredients (or seasonings) as FoodBean has them: the catalogue's product, one of it, and the amount the recipe uses. */
	static JSONArray foods(State s, JSONObject c, String key) {
		JSONArray list = new JSONArray();
		for (Object o : c.getJSONArray(key)) {
			JSONObject f = (JSONObject) o;
			JSONObject p = State.find(s.products, "id", f.getString("id"));
			JSONObject food = new JSONObject();
			for (String k : new String[] {"id", "name", "img", "unit", "price"}) food.put(k, p.get(k));
			food.put("num", "1");
			food.put("tprice", p.get("price"));
			food.put("numb", f.getOrDefault("numb", p.get("unit")));
			list.add(food);
		}
		return list;
	}

	/** A user's comment on a recipe (cid), newest first, with the uploaded pictures named in imgs. */
	static JSONObject docom(Server.Req q, State s) {
		JSONObject u = State.find(s.users, "id", q.p("uid"));
		if (u == null) return Server.fail("请先登录");
		JSONObject c = State.find(s.cartes, "id", q.p("cid"));
		if (c == null) return Server.fail("菜谱不存在");
		if (q.p("content").isEmpty()) return Server.fail("请写点对该菜谱的感受吧");
		JSONArray imgs = new JSONArray();
		JSONArray names = JSON.parseArray(q.p("imgs"));
		for (int i = 0; names != null && i < names.size(); i++) {
			if (s.uploadUrl(names.getString(i)) != null) imgs.add(s.uploadUrl(names.getString(i)));
		}
		JSONObject m = new JSONObject();
		for (String k : new String[] {"nick", "head"}) m.put(k, u.get(k));
		m.put("uid", u.get("id"));
		m.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		m.put("content", q.p("content"));
		m.put("star", q.p("star"));
		m.put("imgs", imgs);
		c.getJSONArray("comment").add(0, m);
		return Server.ok();
	}

	/** A new recipe: food and seas are JSON arrays of product ids, step one step a line; it lists at once. */
	static JSONObject release(Server.Req q, State s) {
		if (State.find(s.users, "id", q.p("uid")) == null) return Server.fail("请先登录");
		if (q.p("name").isEmpty()) return Server.fail("请输入菜名");
		int cuisine = q.p("cuisine").matches("[1-6]") ? Integer.parseInt(q.p("cuisine")) : 0;
		if (cuisine == 0) return Server.fail("请选择菜系");
		String id = State.newId(s.cartes);
		JSONObject c = new JSONObject();
		for (String k : new String[] {"name", "uid", "degree", "tool", "depict"}) c.put(k, q.p(k));
		for (String k : new String[] {"food", "seas"}) {
			JSONArray ids = JSON.parseArray(q.p(k));
			JSONArray list = new JSONArray();
			for (int i = 0; ids != null && i < ids.size(); i++) {
				if (State.find(s.products, "id", ids.getString(i)) == null) return Server.fail("商品不存在");
				list.add(new JSONObject().fluentPut("id", ids.getString(i)));
			}
			c.put(k, list);
		}
		JSONArray step = new JSONArray();
		for (String text : q.p("step").split("\n")) {
			if (!text.trim().isEmpty()) step.add(new JSONObject().fluentPut("id", step.size() + 1).fluentPut("title", "第" + (step.size() + 1) + "步").fluentPut("text", text.trim()));
		}
		String cover = s.uploadUrl(q.p("cover"));
		c.put("id", id);
		c.put("cuisine", CUISINES.charAt(cuisine - 1) + "菜");
		c.put("step", step);
		c.put("imgs", new JSONArray().fluentAdd(cover == null ? Server.HOST + "img/carte" + id + ".png" : cover));
		c.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		c.put("love", "0");
		c.put("star", "0");
		c.put("comment", new JSONArray());
		s.cartes.add(c);
		return Server.ok();
	}
}
