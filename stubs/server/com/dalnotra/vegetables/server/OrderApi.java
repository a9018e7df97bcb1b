// Backend stand-in (not the real server): my orders (order/list, order/cancel, order/comp, order/del), rating an
// order (prod/docom) and same-city deliveries (user/courlist, corder/exitcorder, cour/star).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderApi {

	/** The states order/list shows per type 0 to 4: all, unpaid, paid, shipped, done. */
	private static final String[] STATES = {".*", "1", "2", "5", "6"};

	static void add(Map<String, Server.Api> r) {
		r.put("order/list", OrderApi::list);
		r.put("order/cancel", (q, s) -> move(s, q.p("oid"), "[12]", "7", "该订单已不能取消"));
		r.put("order/comp", (q, s) -> move(s, q.p("oid"), "5", "6", "该订单还不能确认收货"));
		r.put("order/del", (q, s) -> move(s, q.p("oid"), "[67]", null, "该订单不能删除"));
		r.put("prod/docom", OrderApi::docom);
		r.put("user/courlist", OrderApi::courlist);
		r.put("corder/exitcorder", OrderApi::exitcorder);
		r.put("cour/star", OrderApi::star);
	}

	/** The user's orders of a type, the newest first. */
	static JSONObject list(Server.Req q, State s) {
		if (State.find(s.users, "id", q.p("id")) == null) return Server.fail("请先登录");
		int type = Arrays.asList("0", "1", "2", "3", "4").indexOf(q.p("type"));
		if (type < 0) return Server.fail("订单类型不正确");
		List<JSONObject> rows = MallApi.filter(s.orders, o -> o.getString("uid").equals(q.p("id")) && o.getString("state").matches(STATES[type]));
		Collections.reverse(rows);
		return MallApi.list("order", rows);
	}

	/** Moves an order that is in one of the states "from" to the state "to"; no "to" removes it. */
	static JSONObject move(State s, String oid, String from, String to, String refused) {
		JSONObject order = State.find(s.orders, "id", oid);
		if (order == null) return Server.fail("订单不存在");
		if (!order.getString("state").matches(from)) return Server.fail(refused);
		if (to == null) s.orders.remove(order);
		else order.put("state", to);
		return Server.ok();
	}

	/** Rates a done order: one comment per product of it (upload names become urls); the order closes (7). */
	static JSONObject docom(Server.Req q, State s) {
		JSONObject user = State.find(s.users, "id", q.p("uid"));
		JSONObject order = State.find(s.orders, "id", q.p("oid"));
		if (user == null || order == null || !order.getString("uid").equals(q.p("uid"))) return Server.fail("订单不存在");
		if (q.p("content").isEmpty()) return Server.fail("请输入评价内容");
		JSONArray imgs = new JSONArray();
		JSONArray names = JSON.parseArray(q.p("imgs"));
		for (int i = 0; names != null && i < names.size(); i++) {
			if (s.uploadUrl(names.getString(i)) == null) return Server.fail("图片不存在");
			imgs.add(s.uploadUrl(names.getString(i)));
		}
		JSONObject done = move(s, q.p("oid"), "6", "7", "该订单不能评价");
		if (!done.getString("error").isEmpty()) return done;
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		JSONArray prod = order.getJSONArray("prod");
		for (int i = 0; i < prod.size(); i++) {
			JSONObject c = new JSONObject();
			c.put("pid", prod.getJSONObject(i).getString("id"));
			for (String k : new String[] {"nick", "head"}) c.put(k, user.get(k));
			c.put("uid", q.p("uid"));
			c.put("star", q.p("star"));
			c.put("datetime", now);
			c.put("content", q.p("content"));
			c.put("imgs", imgs);
			s.comments.add(c);
		}
		return done;
	}

	static JSONObject courlist(Server.Req q, State s) {
		if (State.find(s.users, "id", q.p("uid")) == null) return Server.fail("请先登录");
		return MallApi.list("cour", MallApi.filter(s.deliveries, d -> d.getString("uid").equals(q.p("uid"))));
	}

	/** Cancels a delivery that is still running. */
	static JSONObject exitcorder(Server.Req q, State s) {
		JSONObject d = State.find(s.deliveries, "id", q.p("oid"));
		if (d == null) return Server.fail("订单不存在");
		if (d.getString("status").equals("1")) return Server.fail("配送已完成，不能取消");
		s.deliveries.remove(d);
		return Server.ok();
	}

	/** The user's rating (1 to 5) of a courier who delivered for them, kept as "me" on those deliveries. */
	static JSONObject star(Server.Req q, State s) {
		if (!q.p("star").matches("[1-4](\\.\\d+)?|5(\\.0+)?")) return Server.fail("请选择评分");
		boolean rated = false;
		for (JSONObject d : s.deliveries) {
			if (d.getString("uid").equals(q.p("uid")) && d.getString("cid").equals(q.p("cid")) && d.getString("status").equals("1")) {
				d.put("me", Double.parseDouble(q.p("star")));
				rated = true;
			}
		}
		return rated ? Server.ok() : Server.fail("只能评价为您送过货的司机");
	}
}
