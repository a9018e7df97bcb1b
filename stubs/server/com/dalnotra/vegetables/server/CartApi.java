// Backend stand-in (not the real server): the cart (prod/addscar sets a line's quantity; 0 removes it).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class CartApi {

	static void add(Map<String, Server.Api> r) {
		r.put("prod/addscar", CartApi::addscar);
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
}
