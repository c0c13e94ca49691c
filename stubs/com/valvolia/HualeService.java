package com.valvolia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.valvolia.achievement.ILoadAchievementsResponse;
import com.valvolia.utils.CommonUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the games service (replaces the online sign-in, achievements, leaderboards and
 * cloud save): everything is kept in the app's preferences. An achievement's value is its steps,
 * -1 once unlocked; a leaderboard keeps the best score.
 */
public class HualeService {
	private static final String TAG = "HualeService";
	private final SharedPreferences prefs;

	public HualeService(Activity activity) {
		prefs = activity.getSharedPreferences("games_service", Activity.MODE_PRIVATE);
	}

	public boolean isAuthorised() {
		return prefs.getBoolean("signed_in", false);
	}

	public void signIn() {
		prefs.edit().putBoolean("signed_in", true).commit();
	}

	public void signOut() {
		prefs.edit().putBoolean("signed_in", false).commit();
	}

	public void unlockAchievement(String id) {
		prefs.edit().putInt("ach_" + id, -1).commit();
	}

	public void incrementAchievement(String id, int steps) {
		int now = prefs.getInt("ach_" + id, 0);
		if (now >= 0)
			prefs.edit().putInt("ach_" + id, now + steps).commit();
	}

	public void revealAchievement(String id) {
		if (!prefs.contains("ach_" + id))
			prefs.edit().putInt("ach_" + id, 0).commit();
	}

	public void loadAchievements(ILoadAchievementsResponse response) {
		response.onLoadAchievements(entries("ach_"));
	}

	public void showAchievements() {
		CommonUtil.Toast("Achievements: " + entries("ach_"), true);
	}

	public void submitScore(String board, long score) {
		if (score > prefs.getLong("lb_" + board, Long.MIN_VALUE))
			prefs.edit().putLong("lb_" + board, score).commit();
	}

	public void showLeaderBoards(String board) {
		CommonUtil.Toast(board + ": " + entries("lb_").opt(board), true);
	}

	public void showAllLeaderBoards() {
		CommonUtil.Toast("Leaderboards: " + entries("lb_"), true);
	}

	public void saveToCloud(int slot, String data) {
		prefs.edit().putString("cloud_" + slot, data).commit();
	}

	public void loadFromCloud(int slot) {
		Log.i(TAG, "cloud " + slot + " = " + prefs.getString("cloud_" + slot, null));
	}

	private JSONObject entries(String prefix) {
		JSONObject json = new JSONObject();
		try {
			for (Map.Entry<String, ?> e : prefs.getAll().entrySet())
				if (e.getKey().startsWith(prefix))
					json.put(e.getKey().substring(prefix.length()), e.getValue());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
