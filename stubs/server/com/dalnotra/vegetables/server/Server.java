// Backend stand-in (not the real server): answers the app's paths in-process, state in memory.
package com.dalnotra.vegetables.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Server {

	/** Host the app's URLs name; reached through the proxy setting. */
	static final String HOST = "http://203.0.113.1:8080/";

	/** One handler per path: takes the request, reads/changes the state, gives the reply. */
	interface Api {
		JSONObject call(Req q, State s);
	}

	static final Map<String, Api> ROUTES = new HashMap<>();
	static {
		UserApi.add(ROUTES);

		// markets
		MarketApi.add(ROUTES);

		// mall
		MallApi.add(ROUTES);

		// cookbook
		CookbookApi.add(ROUTES);

		// points
		PointsApi.add(ROUTES);

		// cart
		CartApi.add(ROUTES);
		CheckoutApi.add(ROUTES);

		// orders
		OrderApi.add(ROUTES);

		// mine
		FavApi.add(ROUTES);
		MineApi.add(ROUTES);
	}

	private static Server running;

	public final State state = new State();
	private final HttpServer http;

	private Server() throws IOException {
		state.load();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		try {
			// started from the daemon executor so the server's own thread is a daemon too
			executor.submit(http::start).get();
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Starts the server once (per class loader) and points the JVM's HTTP proxy setting at it. */
	public static synchronized Server start() {
		try {
			if (running == null) running = new Server();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		System.clearProperty("http.nonProxyHosts");
		return running;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Reloads the state from the seed. */
	public void reset() {
		synchronized (state) {
			state.load();
		}
	}

	static JSONObject ok() {
		JSONObject o = new JSONObject();
		o.put("error", "");
		return o;
	}

	static JSONObject fail(String error) {
		JSONObject o = new JSONObject();
		o.put("error", error);
		return o;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
		try {
			if (path.startsWith("upload/")) {
				byte[] b = state.files.get(path.substring(7));
				send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
			} else if (path.startsWith("img/")) {
				send(ex, 200, "image/png", png(path));
			} else {
				Api api = ROUTES.get(path);
				JSONObject reply;
				if (api == null) {
					reply = fail("接口不存在: " + path);
				} else {
					Req q = new Req(ex);
					synchronized (state) {
						reply = api.call(q, state);
					}
					if (reply.get("error") == null) reply.put("error", "");
				}
				send(ex, api == null ? 404 : 200, "application/json; charset=UTF-8",
						JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "application/json; charset=UTF-8",
					JSON.toJSONString(fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A small solid-colour placeholder picture, its colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(name.hashCode() & 0xFFFFFF).getRGB();
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A request: query string, form (UTF-8) or multipart fields; repeated keys kept in order. */
	static class Req {
		private final Map<String, List<String>> params = new HashMap<>();
		/** The multipart file part (common/upload sends one, named "upload"), or null. */
		byte[] file;
		String fileName;

		Req(HttpExchange ex) throws IOException {
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/")) {
				multipart(body, type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1"));
			} else {
				form(new String(body, StandardCharsets.UTF_8));
			}
		}

		/** The first value of a key; "" when absent or empty. */
		String p(String key) {
			List<String> v = params.get(key);
			return v == null ? "" : v.get(0);
		}

		/** Every value of a key, in the order sent. */
		List<String> all(String key) {
			List<String> v = params.get(key);
			return v == null ? new ArrayList<String>() : v;
		}

		private void add(String key, String value) {
			params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				if (!k.isEmpty()) add(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
			}
		}

		private void multipart(byte[] b, String boundary) {
			byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
			byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
			int i = indexOf(b, sep, 0);
			while (i >= 0) {
				int head = indexOf(b, blank, i + sep.length);
				int next = head < 0 ? -1 : indexOf(b, sep, head);
				if (next < 0) return;
				String h = new String(b, i + sep.length, head - i - sep.length, StandardCharsets.UTF_8);
				byte[] v = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
				String file = attr(h, "filename");
				if (file != null) {
					file = file.replaceFirst(".*[/\\\\]", "");
					this.file = v;
					fileName = file;
				} else if (attr(h, "name") != null) {
					add(attr(h, "name"), new String(v, StandardCharsets.UTF_8));
				}
				i = next;
			}
		}

		private static String attr(String head, String key) {
			Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] b, byte[] what, int from) {
			outer:
			for (int i = from; i <= b.length - what.length; i++) {
				for (int j = 0; j < what.length; j++) {
					if (b[i + j] != what[j]) continue outer;
				}
				return i;
			}
			return -1;
		}
	}
}
