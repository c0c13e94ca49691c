package com.valvolia;

import android.app.Activity;

import com.valvolia.config.AppConfig;

import org.json.JSONObject;

/**
 * Keeps the game list of raw/conf (key "gamelist": app id -> sharetitle, sharedesc) and calls
 * its members by name.
 */
public class ConfigLoader {
	private static JSONObject gameList = new JSONObject();

	public static void init(Activity activity) {
		JSONObject list = AppConfig.getConfig() == null ? null : AppConfig.getConfig().optJSONObject("gamelist");
		gameList = list != null ? list : new JSONObject();
	}

	public static JSONObject cachedGameList() {
		return gameList;
	}

	/** Calls the static method named name; null if it fails. */
	public static Object invoke(Activity activity, String name, Class[] types, Object[] args) {
		try {
			return ConfigLoader.class.getMethod(name, types).invoke(null, args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
