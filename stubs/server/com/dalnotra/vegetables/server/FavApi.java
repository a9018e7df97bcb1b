// Backend stand-in (not the real server): favourites (common/doco toggles one; tf "1" = now a favourite).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class FavApi {

	static void add(Map<String, Server.Api> r) {
		r.put("common/doco", FavApi::doco);
	}

	static JSONObject doco(Server.Req q, State s) {
		String uid = q.p("uid");
		if (uid.isEmpty() || uid.equals("-1")) return Server.fail("请先登录");
		JSONObject f = s.fav(uid, q.p("type"), q.p("id"));
		if (f == null) {
			f = new JSONObject();
			f.put("uid", uid);
			f.put("type", q.p("type"));
			f.put("id", q.p("id"));
			s.favs.add(f);
		} else {
			s.favs.remove(f);
		}
		JSONObject o = Server.ok();
		o.put("tf", s.favs.contains(f) ? "1" : "0");
		return o;
	}
}
