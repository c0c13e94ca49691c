/*
 * Static helpers for a language code (from the default locale or a context's configuration), a hex
 * MD5 of UTF-8 text, and info logging only when show is true.
 */
package com.valvolia.utils;

import android.content.Context;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

/**
 * Language, md5 and logging helpers.
 */
public class PluginUtils {

	public static String lang() {
		return Locale.getDefault().getLanguage();
	}

	public static String lang(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	/** Lower-case hex, 32 digits. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// Signum 1 reads the digest as positive, and %032x pads with leading zeros to 32
			// digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void println(String text, boolean show) {
		if (show)
			Log.i("PluginUtils", text);
	}
}
