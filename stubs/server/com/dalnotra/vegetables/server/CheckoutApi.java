// Backend stand-in (not the real server): delivery addresses, checkout (order/store, order/make) and paying
// (order/cash, vouchers, the WeChat prepay of common/wcpayi).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class CheckoutApi {

	private static final String[] ADDRESS = {"name", "mobile", "zip", "region", "address", "def", "extend", "longitude", "latitude"};

	static void add(Map<String, Server.Api> r) {
		r.put("user/geta", CheckoutApi::geta);
		r.put("user/adda", CheckoutApi::adda);
		r.put("user/dela", CheckoutApi::dela);
		r.put("order/store", CheckoutApi::store);
		r.put("order/make", CheckoutApi::make);
		r.put("order/cash", CheckoutApi::cash);
		r.put("user/uncoupon", CheckoutApi::uncoupon);
		r.put("common/wcpayi", CheckoutApi::wcpayi);
	}

	static JSONObject geta(Server.Req q, State s) {
		JSONArray list = new JSONArray();
		for (JSONObject a : s.addresses) {
			if (a.getString("uid").equals(q.p("id"))) list.add(a);
		}
		JSONObject o = Server.ok();
		o.put("address", list);
		return o;
	}

	/** Adds an address; a new default takes the mark from the user's others. */
	static JSONObject adda(Server.Req q, State s) {
		String uid = q.p("id");
		if (State.find(s.users, "id", uid) == null) return Server.fail("请先登录");
		JSONObject a = new JSONObject();
		a.put("id", State.newId(s.addresses));
		a.put("uid", uid);
		for (String k : ADDRESS) a.put(k, q.p(k));
		if (a.getString("def").equals("1")) {
			for (JSONObject other : s.addresses) {
				if (other.getString("uid").equals(uid)) other.put("def", "0");
			}
		}
		s.addresses.add(a);
		return Server.ok();
	}

	static JSONObject dela(Server.Req q, State s) {
		if (!s.addresses.remove(State.find(s.addresses, "id", q.p("id")))) return Server.fail("地址不存在");
		return Server.ok();
	}

	/** The store with this phone; server (服务态度) is its star rating. */
	static JSONObject store(Server.Req q, State s) {
		JSONObject st = State.find(s.stores, "mobile", q.p("mobile"));
		if (st == null) return Server.fail("没有找到该商铺");
		JSONObject store = new JSONObject();
		for (String k : new String[] {"id", "name", "mobile"}) store.put(k, st.get(k));
		store.put("head", st.get("img"));
		store.put("server", st.getIntValue("star"));
		JSONObject o = Server.ok();
		o.put("store", store);
		return o;
	}

	/**
	 * An unpaid order (state 1) of the sent cart lines at the catalogue's prices, to the user's address, from
	 * the chosen store or else the first product's; the bought lines leave the cart.
	 */
	static JSONObject make(Server.Req q, State s) {
		String uid = q.p("uid");
		JSONObject address = State.find(s.addresses, "id", q.p("aid"));
		if (address == null || !address.getString("uid").equals(uid)) return Server.fail("请选择收货地址");
		JSONArray lines = JSON.parseArray(q.p("prod"));
		if (lines == null || lines.isEmpty()) return Server.fail("请选择商品");
		JSONArray prod = new JSONArray();
		double total = 0;
		int num = 0;
		String sid = q.p("sid");
		for (int i = 0; i < lines.size(); i++) {
			JSONObject p = State.find(s.products, "id", lines.getJSONObject(i).getString("id"));
			int n = lines.getJSONObject(i).getIntValue("num");
			if (p == null || n <= 0) return Server.fail("商品不正确");
			JSONObject item = new JSONObject();
			for (String k : new String[] {"id", "name", "img", "unit", "sales", "price"}) item.put(k, p.get(k));
			item.put("num", n);
			prod.add(item);
			total += p.getDoubleValue("price") * n;
			num += n;
			if (i == 0 && (sid.isEmpty() || sid.equals("-1"))) sid = p.getString("sid");
		}
		JSONObject store = State.find(s.stores, "id", sid);
		if (store == null) return Server.fail("商铺不存在");
		Date now = new Date();
		String id = State.newId(s.orders);
		JSONObject order = new JSONObject();
		order.put("id", id);
		order.put("uid", uid);
		order.put("serial", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", Integer.parseInt(id)));
		order.put("state", "1");
		order.put("creat", now.getTime());
		order.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.put("total", Math.round(total * 100) / 100.0);
		order.put("numb", 1);
		order.put("num", num);
		order.put("node", "1");
		order.put("note", q.p("node"));
		order.put("pay", "");
		order.put("fare", "0");
		order.put("enm", address.get("name"));
		order.put("emo", address.get("mobile"));
		order.put("ead", address.getString("region") + address.getString("extend") + address.getString("address"));
		order.put("snm", store.get("name"));
		order.put("smo", store.get("mobile"));
		order.put("sad", "");
		order.put("cr", "");
		order.put("cm", "");
		order.put("prod", prod);
		s.orders.add(order);
		for (int i = 0; i < prod.size(); i++) s.carts.remove(s.cartLine(uid, prod.getJSONObject(i).getString("id")));
		JSONObject o = Server.ok();
		o.put("order", order);
		return o;
	}

	/** The order to pay, refused once it is no longer unpaid. */
	static JSONObject cash(Server.Req q, State s) {
		JSONObject order = State.find(s.orders, "id", q.p("oid"));
		if (order == null) return Server.fail("订单不存在");
		if (!order.getString("state").equals("1")) return Server.fail("该订单已不能支付");
		JSONObject o = Server.ok();
		o.put("order", order);
		return o;
	}

	/** Uses a voucher up: it leaves its owner's list. */
	static JSONObject uncoupon(Server.Req q, State s) {
		for (JSONObject u : s.users) {
			JSONArray coupons = u.getJSONArray("coupon");
			for (int i = 0; coupons != null && i < coupons.size(); i++) {
				if (coupons.getJSONObject(i).getString("id").equals(q.p("id"))) {
					coupons.remove(i);
					return Server.ok();
				}
			}
		}
		return Server.fail("代金券不存在");
	}

	/** The prepay the app hands to WeChat, for an unpaid order named by its serial. */
	static JSONObject wcpayi(Server.Req q, State s) {
		JSONObject order = State.find(s.orders, "serial", q.p("serial"));
		if (order == null || !order.getString("state").equals("1")) return Server.fail("该订单已不能支付");
		JSONObject o = Server.ok();
		// In this stub the prepayid is only a fixed prefix plus the order serial, made without any
		// request to WeChat Pay, whereas a real prepay id is issued by WeChat Pay's own order
		// service.
		o.put("prepayid", "wx" + order.getString("serial"));
		return o;
	}
}
