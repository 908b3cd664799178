// Stand-in for the game server (and 360's OAuth server): a loopback HTTP server answering from the data it keeps.
package com.alvoria.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

@SuppressWarnings("unchecked")
public class GameServer implements HttpHandler {
	private HttpServer mServer;
	private int mNextId = 1;
	private final HashMap<String, JSONObject> mAccounts = new HashMap<String, JSONObject>();
	private final HashMap<String, List<Integer>> mPurchases = new HashMap<String, List<Integer>>();
	private final HashMap<String, String> mTokens = new HashMap<String, String>();
	private final List<String> mLogs = new ArrayList<String>();
	private final HashMap<String, Integer> mCounts = new HashMap<String, Integer>();
	// 360 OAuth: code, access token and refresh token -> 360 user id.
	private final HashMap<String, String> mCodeUsers = new HashMap<String, String>();
	private final HashMap<String, String> mAccessUsers = new HashMap<String, String>();
	private final HashMap<String, String> mRefreshUsers = new HashMap<String, String>();

	public static GameServer start(int port) throws IOException {
		GameServer gs = new GameServer();
		gs.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		gs.mServer.createContext("/", gs);
		gs.mServer.start();
		return gs;
	}

	public String url() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	public synchronized void recordPurchase(String uid, int sid) {
		if (!mPurchases.containsKey(uid)) {
			mPurchases.put(uid, new ArrayList<Integer>());
		}
		mPurchases.get(uid).add(sid);
	}

	public synchronized Integer coins(String uid) {
		JSONObject a = mAccounts.get(uid);
		return a == null ? null : (Integer) a.get("coin");
	}

	public synchronized int requestCount(String path) {
		Integer n = mCounts.get(path);
		return n == null ? 0 : n;
	}

	public synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		mCounts.put(path, requestCount(path) + 1);
		HashMap<String, String> q = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), q);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			body.write(b, 0, n);
		}
		parse(body.toString("UTF-8"), q);
		String uid = q.get("uid");
		JSONObject reply = new JSONObject();
		reply.put("ret", 0);
		if (path.equals("/user/qhtoken/")) {
			// The game server trades the app's 360 code for a token; the app secret stays on the server (360's side here checks none).
			path = "/oauth2/access_token";
			q.put("grant_type", "authorization_code");
		}
		if (path.equals("/user/account/")) {
			JSONObject a = uid == null ? null : mAccounts.get(uid);
			if (a == null) {
				a = account(String.valueOf(mNextId++));
			}
			for (String k : new String[] { "coin", "ac" }) {
				if (q.get(k) != null) {
					a.put(k, Integer.valueOf(q.get(k)));
				}
			}
			reply.clear();
			reply.put("account", a);
		} else if (path.equals("/user/settoken/")) {
			mTokens.put(uid, q.get("token"));
		} else if (path.equals("/iap/paylog/") || path.equals("/iap/channellog/")) {
			mLogs.add(path + " " + q);
		} else if (path.equals("/iap/paycheck/")) {
			JSONArray list = new JSONArray();
			List<Integer> sids = mPurchases.remove(uid);
			for (int i = 0; sids != null && i < sids.size(); i++) {
				JSONObject p = new JSONObject();
				p.put("sid", sids.get(i));
				list.add(p);
			}
			send(ex, 200, list.toJSONString(), "application/json");
			return;
		} else if (path.equals("/iap/gateway/")) {
			send(ex, 200, "<html><body><p>商品 " + q.get("sid") + "</p><a href=\"" + url()
					+ "/iap/paycheck/?uid=" + URLEncoder.encode(uid, "UTF-8")
					+ "\">返回游戏</a></body></html>", "text/html");
			return;
		} else if (path.equals("/user/updatecoin/")) {
			JSONObject a = mAccounts.get(uid);
			(a == null ? account(uid) : a).put("coin", Integer.valueOf(q.get("coin")));
		} else if (path.equals("/user/getnewcoin/")) {
			JSONObject a = mAccounts.get(uid);
			reply.clear();
			reply.put("coin", a == null ? 0 : a.get("coin"));
		} else if (path.equals("/oauth2/access_token")) {
			String code = q.get("code");
			String user = null;
			// Any non-empty code is accepted here, an unknown one minting a new user, and the same
			// code can be exchanged again for fresh tokens; under OAuth 2.0 only codes the server
			// issued are valid, and each may be used once.
			if ("authorization_code".equals(q.get("grant_type")) && code != null && code.length() > 0) {
				user = mCodeUsers.get(code);
				if (user == null) {
					user = String.valueOf(mNextId++);
					mCodeUsers.put(code, user);
				}
			} else if ("refresh_token".equals(q.get("grant_type"))) {
				user = mRefreshUsers.get(q.get("refresh_token"));
			}
			if (user == null) {
				send(ex, 400, "{\"error\":\"invalid_grant\"}", "application/json");
				return;
			}
			reply.clear();
			reply.put("access_token", fresh(mAccessUsers, user));
			// expires_in is sent as the string "3600", whereas OAuth 2.0 token responses give it
			// as a JSON number.
			reply.put("expires_in", "3600");
			reply.put("refresh_token", fresh(mRefreshUsers, user));
		} else if (path.equals("/user/me.json")) {
			String user = mAccessUsers.get(q.get("access_token"));
			if (user == null) {
				send(ex, 401, "{\"error\":\"invalid_token\"}", "application/json");
				return;
			}
			reply.clear();
			reply.put("id", user);
			reply.put("name", "360user" + user);
		} else {
			send(ex, 404, "not found", "text/plain");
			return;
		}
		send(ex, 200, reply.toJSONString(), "application/json");
	}

	private JSONObject account(String uid) {
		JSONObject a = new JSONObject();
		a.put("uid", uid);
		a.put("coin", 0);
		a.put("ac", 0);
		mAccounts.put(uid, a);
		return a;
	}

	private static String fresh(HashMap<String, String> tokens, String user) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.put(t, user);
		return t;
	}

	private static void parse(String s, HashMap<String, String> into) throws IOException {
		if (s == null || s.length() == 0) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int status, String text, String type) throws IOException {
		byte[] b = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		OutputStream out = ex.getResponseBody();
		out.write(b);
		out.close();
	}
}
