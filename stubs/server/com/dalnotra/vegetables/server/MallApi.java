// Backend stand-in (not the real server): the mall (home, search, product lists and detail, stores, order scan).
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class MallApi {

	static void add(Map<String, Server.Api> r) {
		r.put("index/index", MallApi::index);
		r.put("index/hot", MallApi::hot);
		r.put("index/search", MallApi::search);
		r.put("prod/list", MallApi::prodList);
		r.put("prod/sales", (q, s) -> prods(s, q, page(sort(filter(s.products, p -> "1".equals(p.getString("sale"))), q), q)));
		r.put("prod/detail", MallApi::detail);
		r.put("prod/comment", (q, s) -> list("comment", page(filter(s.comments, c -> c.getString("pid").equals(q.p("id"))), q)));
		r.put("store/list", (q, s) -> stores(s, q, page(filter(s.stores, st -> matches(q, "tid", st.getString("tid"))), q)));
		r.put("store/lista", (q, s) -> stores(s, q, s.stores));
		r.put("store/listb", MallApi::storeListB);
		r.put("order/sao", MallApi::sao);
	}

	/** Banners and the products marked "choice". */
	static JSONObject index(Server.Req q, State s) {
		JSONObject o = prods(s, q, filter(s.products, p -> "1".equals(p.getString("choice"))));
		o.put("choice", o.remove("prod"));
		o.put("banner", s.banners);
		return o;
	}

	static JSONObject hot(Server.Req q, State s) {
		return list("hot", s.hotkeys);
	}

	/** type 0: products whose name holds the key; type 1: stores whose name or trade holds it. */
	static JSONObject search(Server.Req q, State s) {
		String key = q.p("key");
		if ("1".equals(q.p("type"))) {
			return stores(s, q, filter(s.stores, st -> st.getString("name").contains(key) || st.getString("main").contains(key)));
		}
		return prods(s, q, filter(s.products, p -> p.getString("name").contains(key)));
	}

	/** By category (its own or its parent), market, store and key; sorted by order; paged. */
	static JSONObject prodList(Server.Req q, State s) {
		List<JSONObject> found = filter(s.products, p -> matches(q, "tid", p.getString("tid"), p.getString("ptid"))
				&& matches(q, "sid", p.getString("sid")) && p.getString("name").contains(q.p("key"))
				&& matches(q, "mid", State.find(s.stores, "id", p.getString("sid")).getString("mid")));
		return prods(s, q, page(sort(found, q), q));
	}

	/** The product with its store, whether the user keeps it as a favourite and its quantity in the cart. */
	static JSONObject detail(Server.Req q, State s) {
		JSONObject p = State.find(s.products, "id", q.p("id"));
		if (p == null) return Server.fail("商品不存在");
		JSONObject d = new JSONObject(new HashMap<>(p));
		d.putAll(s.product(p, q.p("uid")));
		d.putIfAbsent("imgs", Arrays.asList(p.getString("img")));
		d.put("issave", s.fav(q.p("uid"), "0", p.getString("id")) == null ? "0" : "1");
		d.put("store", store(s, q, State.find(s.stores, "id", p.getString("sid"))));
		JSONObject o = Server.ok();
		o.put("prod", d);
		return o;
	}

	/** Stores selling something coming soon. */
	static JSONObject storeListB(Server.Req q, State s) {
		List<JSONObject> sale = filter(s.products, p -> "1".equals(p.getString("sale")));
		return stores(s, q, filter(s.stores, st -> sale.stream().anyMatch(p -> p.getString("sid").equals(st.getString("id")))));
	}

	static JSONObject sao(Server.Req q, State s) {
		JSONObject order = State.find(s.orders, "serial", q.p("serial"));
		if (order == null) return Server.fail("订单不存在");
		JSONObject o = Server.ok();
		o.put("order", order);
		return o;
	}

	/** True when the request leaves the key out or names one of the values. */
	static boolean matches(Server.Req q, String key, String... values) {
		return q.p(key).isEmpty() || Arrays.asList(values).contains(q.p(key));
	}

	static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> keep) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject o : l) {
			if (keep.test(o)) found.add(o);
		}
		return found;
	}

	/** order: 0 as listed, 1 newest, 2 best selling, 3 cheapest. */
	static List<JSONObject> sort(List<JSONObject> l, Server.Req q) {
		Comparator<JSONObject> by = switch (q.p("order")) {
			case "1" -> Comparator.comparing((JSONObject p) -> p.getString("time")).reversed();
			case "2" -> Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("sales")).reversed();
			case "3" -> Comparator.comparingDouble((JSONObject p) -> p.getDoubleValue("price"));
			default -> Comparator.comparingInt((JSONObject p) -> p.getIntValue("id"));
		};
		l.sort(by);
		return l;
	}

	/** Page "page" (from 1) of "size" rows, 10 when the app sends no size. */
	static List<JSONObject> page(List<JSONObject> l, Server.Req q) {
		return page(l, q, 10);
	}

	static List<JSONObject> page(List<JSONObject> l, Server.Req q, int defaultSize) {
		int size = q.p("size").isEmpty() ? defaultSize : Integer.parseInt(q.p("size"));
		int from = Math.min(l.size(), (Integer.parseInt(q.p("page")) - 1) * size);
		return l.subList(from, Math.min(l.size(), from + size));
	}

	static JSONObject list(String key, List<JSONObject> rows) {
		JSONObject o = Server.ok();
		o.put(key, rows);
		return o;
	}

	static JSONObject prods(State s, Server.Req q, List<JSONObject> l) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject p : l) rows.add(s.product(p, q.p("uid")));
		return list("prod", rows);
	}

	/** A store as the app shows it: issave for the user, collect = how many keep it as a favourite. */
	static JSONObject store(State s, Server.Req q, JSONObject st) {
		JSONObject o = new JSONObject(new HashMap<>(st));
		o.put("issave", s.fav(q.p("uid"), "1", st.getString("id")) == null ? "0" : "1");
		o.put("collect", filter(s.favs, f -> f.getString("type").equals("1") && f.getString("id").equals(st.getString("id"))).size());
		return o;
	}

	static JSONObject stores(State s, Server.Req q, List<JSONObject> l) {
		List<JSONObject> rows = new ArrayList<>();
		for (JSONObject st : l) rows.add(store(s, q, st));
		return list("store", rows);
	}
}
