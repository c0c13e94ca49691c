package com.valvolia.service;

import android.content.Context;

/**
 * Push notification settings: whether the user refused them (kept in the app's preferences).
 */
public class MyService {
	private static final String PREFS = "push";
	private static final String REFUSED = "refused";

	public static boolean hasSetRefusedReceivePush(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(REFUSED, false);
	}

	public static void setRefusedReceivePush(Context context) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(REFUSED, true).commit();
	}
}
