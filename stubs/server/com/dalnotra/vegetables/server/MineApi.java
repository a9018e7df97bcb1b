// Backend stand-in (not the real server): the 我的 paths (profile, messages, company application) and raise items (pchips/*, common/zan).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class MineApi {

	/** Raise items per pchips/list page (the app sends no size). */
	static final int PAGE = 3;

	static void add(Map<String, Server.Api> r) {
		r.put("user/updat", MineApi::updat);
		r.put("common/umessage", MineApi::umessage);
		r.put("user/creg", MineApi::creg);
		r.put("pchips/list", MineApi::list);
		r.put("pchips/detail", MineApi::detail);
		r.put("pchips/comment", MineApi::comment);
		r.put("common/zan", MineApi::zan);
	}

	/** Changes the nickname, and the sex and head when sent. */
	static JSONObject updat(Server.Req q, State s) {
		JSONObject u = State.find(s.users, "id", q.p("id"));
		if (u == null) return Server.fail("请先登录");
		if (q.p("nick").isEmpty()) return Server.fail("昵称不能为空");
		u.put("nick", q.p("nick"));
		for (String k : new String[] {"sex", "head"}) {
			if (!q.p(k).isEmpty()) u.put(k, q.p(k));
		}
		return Server.ok();
	}

	/** The user's messages. */
	static JSONObject umessage(Server.Req q, State s) {
		if (State.find(s.users, "id", q.p("id")) == null) return Server.fail("请先登录");
		List<JSONObject> mine = new ArrayList<>();
		for (JSONObject m : s.messages) {
			if (m.getString("uid").equals(q.p("id"))) mine.add(m);
		}
		JSONObject o = Server.ok();
		o.put("message", mine);
		return o;
	}

	/** Records a company buyer application; it waits for review. */
	static JSONObject creg(Server.Req q, State s) {
		if (State.find(s.users, "id", q.p("id")) == null) return Server.fail("请先登录");
		JSONObject a = new JSONObject();
		for (String k : new String[] {"id", "rid", "address", "company", "contact", "telephone"}) {
			if (q.p(k).isEmpty()) return Server.fail("请填写完整的申请信息");
			a.put(k, q.p(k));
		}
		JSONArray imgs = new JSONArray();
		for (int i = 0; i < 4; i++) {
			if (!q.p("img" + i).isEmpty()) imgs.add(q.p("img" + i));
		}
		a.put("imgs", imgs);
		s.applications.add(a);
		return Server.ok();
	}

	/** One page (1-based) of raise items, as the list shows them. */
	static JSONObject list(Server.Req q, State s) {
		if (!q.p("page").matches("[1-9][0-9]*")) return Server.fail("页码不正确");
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject r : MallApi.page(s.raises, q, PAGE)) rows.add(raise(r));
		JSONObject o = Server.ok();
		o.put("pchips", rows);
		o.put("count", String.valueOf(s.raises.size()));
		return o;
	}

	static JSONObject detail(Server.Req q, State s) {
		JSONObject r = State.find(s.raises, "id", q.p("id"));
		if (r == null) return Server.fail("项目不存在");
		JSONObject o = Server.ok();
		o.put("pchips", new JSONObject[] {raise(r)});
		return o;
	}

	/** The item's comments (all of them: the app asks for one page of 10000). */
	static JSONObject comment(Server.Req q, State s) {
		JSONObject r = State.find(s.raises, "id", q.p("id"));
		if (r == null) return Server.fail("项目不存在");
		JSONObject o = Server.ok();
		o.put("comment", r.containsKey("comment") ? r.get("comment") : new JSONArray());
		return o;
	}

	/** Likes a raise item once per user; zan is the number of likes. */
	static JSONObject zan(Server.Req q, State s) {
		String uid = q.p("uid");
		if (State.find(s.users, "id", uid) == null) return Server.fail("请先登录");
		JSONObject r = State.find(s.raises, "id", q.p("id"));
		if (r == null) return Server.fail("项目不存在");
		JSONArray zans = r.getJSONArray("zans");
		if (zans == null) r.put("zans", zans = new JSONArray());
		if (!zans.contains(uid)) zans.add(uid);
		JSONObject o = Server.ok();
		o.put("zan", String.valueOf(zans.size()));
		return o;
	}

	/** A raise item as RaiseListBean.Raise has it. */
	static JSONObject raise(JSONObject r) {
		JSONObject o = new JSONObject();
		for (String k : new String[] {"id", "name", "img", "origin", "norm", "end", "now", "np"}) o.put(k, r.get(k));
		return o;
	}
}
