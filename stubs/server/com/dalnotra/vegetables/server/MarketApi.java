// Backend stand-in (not the real server): the markets (market/near, market/search, market/talk) and the shopping categories (prod/types).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MarketApi {

	static void add(Map<String, Server.Api> r) {
		r.put("market/near", MarketApi::near);
		r.put("market/search", MarketApi::search);
		r.put("market/talk", MarketApi::talk);
		r.put("prod/types", (q, s) -> {
			JSONObject o = Server.ok();
			o.put("types", s.types);
			return o;
		});
	}

	/** The market nearest to longitude/latitude, with one page of its comments. */
	static JSONObject near(Server.Req q, State s) {
		double lat = Double.parseDouble(q.p("latitude")), lng = Double.parseDouble(q.p("longitude"));
		JSONObject m = Collections.min(s.markets, Comparator.comparingDouble(
				(JSONObject x) -> Math.pow(x.getDoubleValue("latitude") - lat, 2) + Math.pow(x.getDoubleValue("longitude") - lng, 2)));
		JSONObject o = market(m);
		o.put("comment", MallApi.page(m.getJSONArray("comment").toJavaList(JSONObject.class), q));
		return o;
	}

	/** Markets whose name holds the key, paged, each with all its comments. */
	static JSONObject search(Server.Req q, State s) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject m : MallApi.page(MallApi.filter(s.markets, x -> x.getString("name").contains(q.p("key"))), q)) {
			rows.add(market(m));
		}
		return MallApi.list("market", rows);
	}

	/** Puts the user's comment first and moves the market's three ratings, and its overall star (the mean of a review's three), to the new averages. */
	static JSONObject talk(Server.Req q, State s) {
		JSONObject u = State.find(s.users, "id", q.p("uid"));
		if (u == null) return Server.fail("请先登录");
		JSONObject m = State.find(s.markets, "id", q.p("mid"));
		if (m == null) return Server.fail("菜场不存在");
		JSONArray comments = m.getJSONArray("comment");
		float sum = 0;
		for (String k : new String[] {"milieu", "health", "server"}) {
			float rating = Float.parseFloat(q.p(k));
			sum += rating;
			m.put(k, Math.round((m.getIntValue(k) * comments.size() + rating) / (comments.size() + 1)));
		}
		m.put("star", Math.round((m.getFloatValue("star") * comments.size() + sum / 3) / (comments.size() + 1) * 10) / 10f);
		JSONObject c = new JSONObject();
		for (String k : new String[] {"nick", "head"}) c.put(k, u.get(k));
		c.put("uid", q.p("uid"));
		c.put("datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		c.put("content", q.p("content"));
		// imgs holds the upload names, or "null" when there are none
		JSONArray imgs = new JSONArray();
		List<String> names = JSON.parseArray(q.p("imgs"), String.class);
		for (String name : names == null ? new ArrayList<String>() : names) {
			if (s.uploadUrl(name) != null) imgs.add(s.uploadUrl(name));
		}
		c.put("imgs", imgs);
		comments.add(0, c);
		return Server.ok();
	}

	/** A market as PlotCookBean has it; count = its number of comments. */
	private static JSONObject market(JSONObject m) {
		JSONObject o = new JSONObject(new HashMap<>(m));
		o.put("count", String.valueOf(m.getJSONArray("comment").size()));
		return o;
	}
}
