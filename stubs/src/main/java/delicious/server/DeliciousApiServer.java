/*
 * Each request under /v1/ is handled in a fixed order: Basic credentials are checked against the
 * accounts map, the shared throttle counter may use up the request as a 503, and the method name
 * after the prefix is dispatched by answer() while that account's object is locked, so calls for
 * one user run one at a time. Every reply, including errors, is an XML document written by send().
 * A user exists only once addUser() has been called, and nothing is served until start().
 */
package delicious.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the Delicious web service (api.del.icio.us, v1 API), which is gone. A small local
 * server for the program's bookmark sync and its tests: plain http bound to 127.0.0.1, an in-memory
 * store per user, HTTP Basic authentication (401 challenge, then the check). It answers the calls
 * the program's client makes - posts/update, posts/add, posts/delete, posts/all, tags/get,
 * tags/bundles/all - plus tags/bundles/set, so bundles can be created. Every answer is built from
 * what was stored. Yahoo OAuth (v2) is not served.
 *
 * Start: java -cp target/classes delicious.server.DeliciousApiServer 8089 user password [user2 pw2 ...]
 * then start the program with -Ddeliciousj.endpoint=http://127.0.0.1:8089/v1/
 */
public class DeliciousApiServer {

	private static final String PREFIX = "/v1/";

	private final HttpServer server;
	private final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	private final AtomicInteger throttled = new AtomicInteger();

	private static class StoredPost {
		String url, description, extended;
		List<String> tags;
		Instant time;
		boolean shared;
	}

	private static class Account {
		final String password;
		final Map<String, StoredPost> posts = new LinkedHashMap<String, StoredPost>();
		final Map<String, List<String>> bundles = new TreeMap<String, List<String>>();
		Instant lastUpdate = Instant.now().truncatedTo(ChronoUnit.SECONDS);

		Account(String password) {
			this.password = password;
		}

		void changed() {
			lastUpdate = Instant.now().truncatedTo(ChronoUnit.SECONDS);
		}
	}

	/** Binds 127.0.0.1 on the given port (0 picks a free one); call start() to serve. */
	public DeliciousApiServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PREFIX, this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The base URL to give the client as system property deliciousj.endpoint. */
	public String getEndpoint() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
	}

	public void addUser(String user, String password) {
		accounts.put(user, new Account(password));
	}

	/** The next n authenticated requests are answered with 503 (throttled). */
	public void throttleNext(int n) {
		throttled.set(n);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			Account account = authenticate(exchange.getRequestHeaders().getFirst("Authorization"));
			if (account == null) {
				exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"del.icio.us API\"");
				send(exchange, 401, "<result code=\"access denied\"/>");
				return;
			}
			if (throttled.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0) {
				send(exchange, 503, "<result code=\"throttled\"/>");
				return;
			}
			String method = exchange.getRequestURI().getPath().substring(PREFIX.length());
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			String answer;
			synchronized (account) {
				answer = answer(account, method, params);
			}
			if (answer == null) {
				send(exchange, 404, "<result code=\"unknown method " + escape(method) + "\"/>");
			} else {
				send(exchange, 200, answer);
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "<result code=\"something went wrong\"/>");
		}
	}

	private Account authenticate(String authorization) {
		if (authorization == null || !authorization.startsWith("Basic ")) {
			return null;
		}
		String pair = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
		int colon = pair.indexOf(':');
		Account account = colon < 0 ? null : accounts.get(pair.substring(0, colon));
		return account != null && account.password.equals(pair.substring(colon + 1)) ? account : null;
	}

	private String answer(Account account, String method, Map<String, String> params) {
		switch (method) {
			case "posts/update":
				return "<update time=\"" + account.lastUpdate + "\" inboxnew=\"0\"/>";
			case "posts/add": {
				String url = params.get("url");
				String description = params.get("description");
				if (empty(url) || empty(description)) {
					return "<result code=\"something went wrong\"/>";
				}
				if ("no".equals(params.get("replace")) && account.posts.containsKey(url)) {
					return "<result code=\"item already exists\"/>";
				}
				StoredPost post = new StoredPost();
				post.url = url;
				post.description = description;
				post.extended = params.get("extended");
				post.tags = split(params.get("tags"));
				post.time = empty(params.get("dt")) ? Instant.now().truncatedTo(ChronoUnit.SECONDS) : Instant.parse(params.get("dt"));
				post.shared = !"no".equals(params.get("shared"));
				account.posts.put(url, post);
				account.changed();
				return "<result code=\"done\"/>";
			}
			case "posts/delete":
				if (account.posts.remove(params.get("url")) == null) {
					return "<result code=\"item not found\"/>";
				}
				account.changed();
				return "<result code=\"done\"/>";
			case "posts/all": {
				List<String> wanted = split(params.get("tag"));
				List<StoredPost> found = new ArrayList<StoredPost>();
				for (StoredPost post : account.posts.values()) {
					if (post.tags.containsAll(wanted)) {
						found.add(post);
					}
				}
				found.sort(Comparator.comparing((StoredPost p) -> p.time).reversed());
				int start = empty(params.get("start")) ? 0 : Integer.parseInt(params.get("start"));
				int end = empty(params.get("results")) ? found.size() : start + Integer.parseInt(params.get("results"));
				StringBuilder xml = new StringBuilder("<posts tag=\"" + escape(String.join(" ", wanted)) + "\">");
				for (StoredPost post : found.subList(Math.min(start, found.size()), Math.min(end, found.size()))) {
					xml.append("<post href=\"").append(escape(post.url))
					   .append("\" description=\"").append(escape(post.description))
					   .append(empty(post.extended) ? "" : "\" extended=\"" + escape(post.extended))
					   .append("\" hash=\"").append(md5(post.url))
					   .append("\" tag=\"").append(escape(String.join(" ", post.tags)))
					   .append("\" time=\"").append(post.time)
					   .append(post.shared ? "" : "\" shared=\"no")
					   .append("\"/>");
				}
				return xml.append("</posts>").toString();
			}
			case "tags/get": {
				Map<String, Integer> counts = new TreeMap<String, Integer>();
				for (StoredPost post : account.posts.values()) {
					for (String tag : post.tags) {
						counts.merge(tag, 1, Integer::sum);
					}
				}
				StringBuilder xml = new StringBuilder("<tags>");
				for (Map.Entry<String, Integer> count : counts.entrySet()) {
					xml.append("<tag count=\"").append(count.getValue()).append("\" tag=\"").append(escape(count.getKey())).append("\"/>");
				}
				return xml.append("</tags>").toString();
			}
			case "tags/bundles/all": {
				StringBuilder xml = new StringBuilder("<bundles>");
				for (Map.Entry<String, List<String>> bundle : account.bundles.entrySet()) {
					if (empty(params.get("bundle")) || bundle.getKey().equals(params.get("bundle"))) {
						xml.append("<bundle name=\"").append(escape(bundle.getKey()))
						   .append("\" tags=\"").append(escape(String.join(" ", bundle.getValue()))).append("\"/>");
					}
				}
				return xml.append("</bundles>").toString();
			}
			case "tags/bundles/set":
				if (empty(params.get("bundle")) || split(params.get("tags")).isEmpty()) {
					return "<result>something went wrong</result>";
				}
				account.bundles.put(params.get("bundle"), split(params.get("tags")));
				account.changed();
				return "<result>ok</result>";
			default:
				return null;
		}
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> params = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	/** Tag lists come space-joined (add) or "+"-joined (get). */
	private static List<String> split(String tags) {
		List<String> list = new ArrayList<String>();
		if (tags != null) {
			list.addAll(Arrays.asList(tags.trim().split("[+ ]+")));
			list.remove("");
		}
		return list;
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static String md5(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Arguments: port, then user and password pairs. */
	public static void main(String[] args) throws IOException {
		if (args.length < 3 || args.length % 2 == 0) {
			System.err.println("usage: java delicious.server.DeliciousApiServer <port> <user> <password> [<user> <password> ...]");
			System.exit(2);
		}
		DeliciousApiServer server = new DeliciousApiServer(Integer.parseInt(args[0]));
		for (int i = 1; i < args.length; i += 2) {
			server.addUser(args[i], args[i + 1]);
		}
		server.start();
		System.out.println("Delicious API stand-in serving " + server.getEndpoint()
				+ " - start the program with -Ddeliciousj.endpoint=" + server.getEndpoint());
	}
}
