package com.valvolia.rank;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the online rank server, on this machine only (127.0.0.1), kept in memory.
 * API under the path of rank_api_url: set?tag&name&score[&level], list?tag[&level]&start&count&weekly,
 * me?tag&name&weekly, tags; answers JSON with "code" 0. Page /ranklist: every board as HTML.
 * Each board (tag, or tag#level) keeps per name the best score and the best of this week.
 */
public class RankServer {
	private final HttpServer server;
	/** board -> name -> {best, week best, week start} */
	private final Map<String, Map<String, long[]>> boards = new HashMap<String, Map<String, long[]>>();

	private RankServer(URI api) throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", api.getPort()), 0);
		server.createContext(api.getPath() + "/", new HttpHandler() {
			public void handle(HttpExchange ex) {
				answer(ex, "application/json", api(ex.getRequestURI()));
			}
		});
		server.createContext("/ranklist", new HttpHandler() {
			public void handle(HttpExchange ex) {
				answer(ex, "text/html", page());
			}
		});
		server.start();
	}

	/** Starts the server at the host and port of apiUrl (e.g. AppConfig.rankApiUrl). */
	public static RankServer start(String apiUrl) throws Exception {
		return new RankServer(URI.create(apiUrl));
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized String api(URI uri) {
		Map<String, String> q = new HashMap<String, String>();
		if (uri.getRawQuery() != null)
			for (String kv : uri.getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				q.put(URLDecoder.decode(kv.substring(0, i)), URLDecoder.decode(kv.substring(i + 1)));
			}
		String op = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
		String board = q.containsKey("level") ? q.get("tag") + "#" + q.get("level") : q.get("tag");
		boolean weekly = "true".equals(q.get("weekly"));
		long week = RankUtil.weekStart(System.currentTimeMillis());
		try {
			JSONObject res = new JSONObject().put("code", 0);
			if (op.equals("tags")) {
				JSONObject tags = new JSONObject();
				for (String b : boards.keySet())
					tags.put(b.split("#")[0], b.split("#")[0]);
				return res.put("tags", tags).toString();
			}
			if (board == null)
				return new JSONObject().put("code", 1).put("error", "no tag").toString();
			if (op.equals("set") && !boards.containsKey(board))
				boards.put(board, new HashMap<String, long[]>());
			Map<String, long[]> scores = boards.containsKey(board) ? boards.get(board) : new HashMap<String, long[]>();
			if (op.equals("set")) {
				long score = Long.parseLong(q.get("score"));
				long[] e = scores.get(q.get("name"));
				if (e == null)
					scores.put(q.get("name"), e = new long[] { score, score, week });
				e[0] = Math.max(e[0], score);
				e[1] = e[2] == week ? Math.max(e[1], score) : score;
				e[2] = week;
			}
			List<Map.Entry<String, long[]>> ranked = ranked(scores, weekly, week);
			if (op.equals("list")) {
				JSONArray list = new JSONArray();
				int start = Integer.parseInt(q.get("start")), count = Integer.parseInt(q.get("count"));
				for (int i = start; i < ranked.size() && i < start + count; i++)
					list.put(new JSONObject().put("rank", i + 1).put("name", ranked.get(i).getKey())
							.put("score", ranked.get(i).getValue()[weekly ? 1 : 0]));
				return res.put("list", list).toString();
			}
			res.put("rank", -1);
			for (int i = 0; i < ranked.size(); i++)
				if (ranked.get(i).getKey().equals(q.get("name")))
					res.put("rank", i + 1).put("score", ranked.get(i).getValue()[weekly ? 1 : 0]);
			return res.toString();
		} catch (Exception e) {
			return "{\"code\":1,\"error\":\"" + e + "\"}";
		}
	}

	private static List<Map.Entry<String, long[]>> ranked(Map<String, long[]> scores, final boolean weekly, long week) {
		List<Map.Entry<String, long[]>> list = new ArrayList<Map.Entry<String, long[]>>();
		for (Map.Entry<String, long[]> e : scores.entrySet())
			if (!weekly || e.getValue()[2] == week)
				list.add(e);
		Collections.sort(list, new Comparator<Map.Entry<String, long[]>>() {
			public int compare(Map.Entry<String, long[]> a, Map.Entry<String, long[]> b) {
				return Long.compare(b.getValue()[weekly ? 1 : 0], a.getValue()[weekly ? 1 : 0]);
			}
		});
		return list;
	}

	private synchronized String page() {
		StringBuilder html = new StringBuilder("<html><body><h1>Ranks</h1>");
		for (String board : boards.keySet()) {
			html.append("<h2>").append(board.replace("&", "&amp;").replace("<", "&lt;")).append("</h2><ol>");
			for (Map.Entry<String, long[]> e : ranked(boards.get(board), false, 0))
				html.append("<li>").append(e.getKey().replace("&", "&amp;").replace("<", "&lt;")).append(" ").append(e.getValue()[0]).append("</li>");
			html.append("</ol>");
		}
		return html.append("</body></html>").toString();
	}

	private static void answer(HttpExchange ex, String type, String body) {
		try {
			byte[] bytes = body.getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
			ex.sendResponseHeaders(200, bytes.length);
			OutputStream out = ex.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
