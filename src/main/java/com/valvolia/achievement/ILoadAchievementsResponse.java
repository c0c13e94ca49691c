package com.valvolia.achievement;

import org.json.JSONObject;

/**
 * Receives the achievements: id -> steps reached (-1 unlocked, 0 revealed).
 */
public interface ILoadAchievementsResponse {
	public void onLoadAchievements(JSONObject achievements);
}
