// Backend stand-in (not the real server): the points mall (points goods, their detail, exchanging them, exchange history).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class PointsApi {

	static void add(Map<String, Server.Api> r) {
		r.put("virtual/list", (q, s) -> MallApi.list("virtual", MallApi.page(sorted(s, q), q)));
		r.put("prod/vlist", (q, s) -> MallApi.list("virtual", sorted(s, q)));
		r.put("virtual/detail", PointsApi::detail);
		r.put("virtual/buy", PointsApi::buy);
		r.put("virtual/order", PointsApi::order);
	}

	/** The points goods as listed, or by fewest points first for order 3. */
	static List<JSONObject> sorted(State s, Server.Req q) {
		List<JSONObject> l = new ArrayList<>(s.virtuals);
		if ("3".equals(q.p("order"))) l.sort(Comparator.comparingInt(v -> v.getIntValue("price")));
		return l;
	}

	/** The points item with its pictures and its table (label → value). */
	static JSONObject detail(Server.Req q, State s) {
		JSONObject v = State.find(s.virtuals, "id", q.p("id"));
		if (v == null) return Server.fail("商品不存在");
		JSONObject o = Server.ok();
		o.put("prod", v);
		return o;
	}

	/** Spends the item's points from the user and records the exchange, to be sent to the address. */
	static JSONObject buy(Server.Req q, State s) {
		JSONObject u = State.find(s.users, "id", q.p("uid"));
		if (u == null) return Server.fail("请先登录");
		JSONObject v = State.find(s.virtuals, "id", q.p("vid"));
		if (v == null) return Server.fail("商品不存在");
		JSONObject a = State.find(s.addresses, "id", q.p("aid"));
		if (a == null || !a.getString("uid").equals(u.getString("id"))) return Server.fail("请选择收货地址");
		int left = u.getIntValue("point") - v.getIntValue("price");
		if (left < 0) return Server.fail("积分不足");
		u.put("point", left);
		JSONObject order = new JSONObject();
		for (String k : new String[] {"img", "name", "price", "content"}) order.put(k, v.get(k));
		order.put("id", State.newId(s.vorders));
		order.put("uid", u.getString("id"));
		order.put("aid", a.getString("id"));
		order.put("numb", "1");
		order.put("state", "0");
		order.put("creat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		s.vorders.add(order);
		return Server.ok();
	}

	/** The user's exchanges, newest first, paged. */
	static JSONObject order(Server.Req q, State s) {
		List<JSONObject> mine = MallApi.filter(s.vorders, o -> o.getString("uid").equals(q.p("uid")));
		Collections.reverse(mine);
		return MallApi.list("virtual", MallApi.page(mine, q));
	}
}
