// Backend stand-in (not the real server): favourites (common/doco toggles one; tf "1" = now a favourite; user/cp, cs, cc list them).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class FavApi {

	static void add(Map<String, Server.Api> r) {
		r.put("common/doco", FavApi::doco);
		r.put("user/cp", (q, s) -> MallApi.prods(s, q, favs(q, s, "0", s.products)));
		r.put("user/cs", (q, s) -> MallApi.stores(s, q, favs(q, s, "1", s.stores)));
		r.put("user/cc", (q, s) -> {
			List<JSONObject> rows = new ArrayList<>();
			for (JSONObject item : favs(q, s, "2", s.raises)) rows.add(MineApi.raise(item));
			return MallApi.list("pchips", rows);
		});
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

	/** The items of that type the user keeps as favourites, in the order they were added. */
	static List<JSONObject> favs(Server.Req q, State s, String type, List<JSONObject> items) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject f : s.favs) {
			JSONObject item = State.find(items, "id", f.getString("id"));
			if (f.getString("uid").equals(q.p("uid")) && f.getString("type").equals(type) && item != null) found.add(item);
		}
		return found;
	}
}
