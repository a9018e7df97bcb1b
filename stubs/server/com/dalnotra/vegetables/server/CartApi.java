// Backend stand-in (not the real server): the cart (prod/addscar sets a line's quantity; 0 removes it).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

class CartApi {

	static void add(Map<String, Server.Api> r) {
		r.put("prod/addscar", CartApi::addscar);
		r.put("prod/getscar", CartApi::getscar);
		r.put("prod/delcar", CartApi::delcar);
	}

	static JSONObject addscar(Server.Req q, State s) {
		String uid = q.p("id"), pid = q.p("pid");
		int num;
		try {
			num = Integer.parseInt(q.p("num"));
		} catch (NumberFormatException e) {
			return Server.fail("数量不正确");
		}
		if (uid.isEmpty() || uid.equals("-1")) return Server.fail("请先登录");
		if (State.find(s.products, "id", pid) == null) return Server.fail("商品不存在");
		JSONObject line = s.cartLine(uid, pid);
		if (num <= 0) {
			s.carts.remove(line);
		} else if (line == null) {
			line = new JSONObject();
			line.put("uid", uid);
			line.put("pid", pid);
			line.put("num", num);
			s.carts.add(line);
		} else {
			line.put("num", num);
		}
		return Server.ok();
	}

	/** The user's lines as ShopCar: id = the product, tprice = the unit price the app multiplies by num. */
	static JSONObject getscar(Server.Req q, State s) {
		String uid = q.p("id");
		if (uid.isEmpty() || uid.equals("-1")) return Server.fail("请先登录");
		JSONArray prod = new JSONArray();
		for (JSONObject line : s.carts) {
			if (!line.getString("uid").equals(uid)) continue;
			JSONObject p = State.find(s.products, "id", line.getString("pid"));
			JSONObject car = new JSONObject();
			for (String k : new String[] {"id", "name", "img", "unit", "price"}) car.put(k, p.get(k));
			car.put("tprice", p.get("price"));
			car.put("num", line.getString("num"));
			prod.add(car);
		}
		JSONObject o = Server.ok();
		o.put("prod", prod);
		return o;
	}

	/** Removes the user's lines of the products in pid (ids joined by commas). */
	static JSONObject delcar(Server.Req q, State s) {
		String uid = q.p("id");
		if (uid.isEmpty() || uid.equals("-1")) return Server.fail("请先登录");
		List<String> pids = Arrays.asList(q.p("pid").split(","));
		s.carts.removeIf(line -> line.getString("uid").equals(uid) && pids.contains(line.getString("pid")));
		return Server.ok();
	}
}
