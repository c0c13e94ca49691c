/*
 * Talks to the rank server over GET requests: each public call builds a query path, and request
 * fetches AppConfig.rankApiUrl plus that path on a fresh thread, parses the body as JSON and
 * judges success by its "code" field being 0. init fills the shared tags map, which getTagTitle
 * and getTags read under the map's lock; week boundaries use local time.
 */
package com.valvolia.rank;

import android.app.Activity;

import com.valvolia.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Client of the rank server at AppConfig.rankApiUrl (conf "rank_api_url"). Each request runs on
 * its own thread and answers there through the listener (which may be null). Weekly ranks count
 * the scores sent since Monday 00:00.
 */
public class RankUtil {

	public interface IRankResultListener {
		/** result is the server's answer ("list", "rank", "score"), null when unreachable. */
		public void onResult(boolean success, JSONObject result);
	}

	/**
	 * Filled from init's request thread and read from callers' threads, so each access locks on
	 * the map.
	 */
	private static final HashMap<String, String> tags = new HashMap<String, String>();

	/** Loads the tags (tag -> title) the server holds. */
	public static void init(Activity activity) {
		request("tags", new IRankResultListener() {
			public void onResult(boolean success, JSONObject result) {
				// A failed request or an answer without a "tags" object leaves the iterator null,
				// so the map stays as it was.
				JSONObject all = success ? result.optJSONObject("tags") : null;
				for (Iterator it = all == null ? null : all.keys(); it != null && it.hasNext();) {
					String tag = (String) it.next();
					synchronized (tags) {
						tags.put(tag, all.optString(tag));
					}
				}
			}
		});
	}

	public static void getCommonRank(String tag, int start, int count, boolean weekly, IRankResultListener listener) {
		request("list?tag=" + enc(tag) + "&start=" + start + "&count=" + count + "&weekly=" + weekly, listener);
	}

	public static void getLevelRank(String tag, int level, int start, int count, boolean weekly,
			IRankResultListener listener) {
		request("list?tag=" + enc(tag) + "&level=" + level + "&start=" + start + "&count=" + count + "&weekly="
				+ weekly, listener);
	}

	public static void getMyselfRank(String tag, String name, boolean weekly, IRankResultListener listener) {
		request("me?tag=" + enc(tag) + "&name=" + enc(name) + "&weekly=" + weekly, listener);
	}

	public static void setCommonRank(String tag, String name, int score, IRankResultListener listener) {
		request("set?tag=" + enc(tag) + "&name=" + enc(name) + "&score=" + score, listener);
	}

	public static void setLevelRank(String tag, String name, int level, int score, IRankResultListener listener) {
		request("set?tag=" + enc(tag) + "&name=" + enc(name) + "&level=" + level + "&score=" + score, listener);
	}

	public static String getTagTitle(String tag) {
		synchronized (tags) {
			return tags.get(tag);
		}
	}

	public static HashMap getTags() {
		synchronized (tags) {
			// A copy, so callers can iterate it while init may still be adding tags.
			return new HashMap<String, String>(tags);
		}
	}

	/** Milliseconds until the weekly ranks start again. */
	public static long getWeeklyRankLeftTime(String tag) {
		long now = System.currentTimeMillis();
		// For example at Wednesday 12:00 this returns 4.5 days, the time to the next Monday 00:00.
		return weekStart(now) + 7L * 24 * 60 * 60 * 1000 - now;
	}

	/** Monday 00:00 of the week of time, local time. */
	public static long weekStart(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// DAY_OF_WEEK counts Sunday as 1 to Saturday as 7, so (d + 5) % 7 is the days back to
		// Monday: Monday 0, Saturday 5, Sunday 6.
		c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		return c.getTimeInMillis();
	}

	private static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void request(final String query, final IRankResultListener listener) {
		new Thread() {
			public void run() {
				JSONObject result = null;
				try {
					// Each query carries its own ? and parameters; only a slash joins it to the
					// base address.
					InputStream in = new URL(AppConfig.rankApiUrl + "/" + query).openStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
					in.close();
					result = new JSONObject(out.toString("UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A network or parse failure leaves result null, yet the listener is still called,
				// with success false; a JSON answer with a missing or nonzero code is passed on
				// with success false too.
				if (listener != null)
					listener.onResult(result != null && result.optInt("code", -1) == 0, result);
			}
		}.start();
	}
}
