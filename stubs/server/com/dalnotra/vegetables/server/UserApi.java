// Backend stand-in (not the real server): account paths (user/*, common/upload).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

class UserApi {

	static void add(Map<String, Server.Api> r) {
		r.put("user/sendcode", UserApi::sendcode);
		r.put("user/register", UserApi::register);
		r.put("user/login", UserApi::login);
		r.put("user/lospass", UserApi::lospass);
		r.put("common/upload", UserApi::upload);
		r.put("user/virtual", UserApi::virtual);
	}

	static JSONObject sendcode(Server.Req q, State s) {
		String mobile = q.p("mobile");
		boolean known = s.user(mobile) != null;
		if (mobile.length() != 11) return Server.fail("手机号格式不正确");
		if ("1".equals(q.p("c")) && known) return Server.fail("该手机号已注册");
		if (!"1".equals(q.p("c")) && !known) return Server.fail("该手机号未注册");
		String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
		s.codes.put(mobile, code);
		JSONObject o = Server.ok();
		o.put("scode", code);
		return o;
	}

	static JSONObject register(Server.Req q, State s) {
		String mobile = q.p("mobile");
		if (mobile.length() != 11) return Server.fail("手机号格式不正确");
		if (q.p("passwd").length() < 6) return Server.fail("密码不能小于6位");
		if (s.user(mobile) != null) return Server.fail("该手机号已注册");
		if (!q.p("code").equals(s.code(mobile))) return Server.fail("验证码不正确");
		JSONObject u = new JSONObject();
		u.put("id", State.newId(s.users));
		u.put("mobile", mobile);
		u.put("passwd", q.p("passwd"));
		u.put("nick", "用户" + mobile.substring(7));
		u.put("head", Server.HOST + "img/head" + u.getString("id") + ".png");
		u.put("bgpic", Server.HOST + "img/bg" + u.getString("id") + ".png");
		u.put("sex", "u");
		u.put("type", "1");
		u.put("certificate", "0");
		u.put("point", 100);
		s.users.add(u);
		return Server.ok();
	}

	static JSONObject login(Server.Req q, State s) {
		JSONObject u = s.user(q.p("mobile"));
		if (u == null || !u.getString("passwd").equals(q.p("passwd"))) return Server.fail("用户名或密码错误");
		JSONObject user = new JSONObject();
		for (String k : new String[] {"id", "type", "certificate", "nick", "head", "bgpic", "sex"}) {
			user.put(k, u.getString(k));
		}
		JSONObject o = Server.ok();
		o.put("user", user);
		return o;
	}

	static JSONObject lospass(Server.Req q, State s) {
		JSONObject u = s.user(q.p("mobile"));
		if (u == null) return Server.fail("该手机号未注册");
		if (!q.p("code").equals(s.code(q.p("mobile")))) return Server.fail("验证码不正确");
		if (q.p("passwd").length() < 6) return Server.fail("密码不能小于6位");
		u.put("passwd", q.p("passwd"));
		return Server.ok();
	}

	static JSONObject upload(Server.Req q, State s) {
		if (q.file == null) return Server.fail("没有收到图片");
		String ext = q.fileName.contains(".") ? q.fileName.substring(q.fileName.lastIndexOf('.')) : ".png";
		String name = System.currentTimeMillis() + "-" + (s.files.size() + 1) + ext;
		s.files.put(name, q.file);
		JSONObject o = Server.ok();
		o.put("url", s.uploadUrl(name));
		o.put("name", name);
		return o;
	}

	/** The user's points and vouchers (coupon: [{id, time}]). */
	static JSONObject virtual(Server.Req q, State s) {
		JSONObject u = State.find(s.users, "id", q.p("uid"));
		if (u == null) return Server.fail("请先登录");
		JSONObject user = new JSONObject();
		user.put("point", u.getString("point"));
		user.put("coupon", u.containsKey("coupon") ? u.get("coupon") : new JSONArray());
		JSONObject o = Server.ok();
		o.put("user", user);
		return o;
	}
}
