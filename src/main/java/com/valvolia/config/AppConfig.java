/*
 * Holds app-wide settings as public static fields with built-in defaults, and overwrites them from
 * a bundled JSON asset in loadConfig. The parsed JSON object is also kept for getConfig. Code that
 * reads these fields before loadConfig runs sees only the defaults. The values loaded depend on
 * the order of the reads, because a failure part-way through leaves the later fields at their
 * defaults.
 */
package com.valvolia.config;

import android.content.Context;
import android.os.Environment;

import com.valvolia.utils.PluginUtils;

import java.io.InputStream;

import org.json.JSONObject;

public final class AppConfig {

	public static int CONF_APPID = 0;
	public static String CONF_PLATFORM = "android";
	public static String CONF_PUSH_URL = "http://www.sdk.example/mobile/push.php";
	public static int CONF_PUSH_VERSION = 1;
	public static int[] CONF_ADINFO = new int[] { 0, 0, 0, 0 };
	public static String hiAdUrl = "http://www.sdk.example/mobile/hiads.php";
	public static String errorUrl = "file:///android_asset/html/invalid.html";
	public static String marketUrl = "market://";
	public static String marketHttpUrl = "https://play.google.com/store/apps/";
	public static String playStorePackage = "com.android.vending";
	public static int timeout = 30000;
	public static String inactiveUrl = "http://sdk.example/mobile/inactive.php";

	public static boolean moreInEnabled = true;

	public static boolean hasHiAd = true;
	public static boolean hasHp = false;
	public static boolean accept = false;
	public static boolean hasRank = false;

	public static boolean startEnabled = false;
	public static boolean exitEnabled = false;
	public static boolean pauseEnabled = false;

	public static boolean hasBanner = false;
	public static boolean hasGs = false;

	public static byte banner = 0;

	public static boolean payment = false;
	public static boolean freeCoin = false;

	public static int sleep = 24 * 60 * 60;

	public static String moreIndexUrl;
	/**
	 * Stays null until loadConfig parses the asset.
	 */
	private static JSONObject config = null;
	public static String rankApiUrl;
	public static String rankUrl;
	public static String moreUrl;

	/**
	 * Returns null if loadConfig was never called or the JSON failed to parse.
	 */
	public static JSONObject getConfig() {
		return config;
	}

	// Reads the JSON settings from the "raw/conf" asset.
	public static void loadConfig(Context context) {
		try {
			InputStream in = context.getAssets().open("raw/conf");
			// Treats available() as the full asset size and reads it in one call.
			byte[] buf = new byte[in.available()];
			in.read(buf);
			in.close();
			String str = new String(buf);
			config = new JSONObject(str);
			// getString throws when "error_url" is missing, which jumps to the catch; config is
			// already set, but every field below keeps its previous value.
			errorUrl = config.getString("error_url");

			marketUrl = config.optString("market", marketUrl);
			marketHttpUrl = config.optString("mk_http", marketHttpUrl);
			playStorePackage = config.optString("ps_pkg_name", playStorePackage);
			// Falls back to 60000, not to the current 30000, when "timeout" is absent.
			timeout = config.optInt("timeout", 60000);

			CONF_PLATFORM = config.optString("platform", "android");

			hiAdUrl = config.optString("hiad_url", hiAdUrl);

			// Each flag is true only for exactly 1; a value of 2 gives false.
			hasHiAd = config.optInt("has_hiad", 1) == 1;
			hasHp = config.optInt("has_hp", 1) == 1;
			accept = config.optInt("accept", 1) == 1;
			startEnabled = config.optInt("start", 1) == 1;
			exitEnabled = config.optInt("exit", 1) == 1;
			pauseEnabled = config.optInt("pause", 0) == 1;
			// The int is cast to byte, so 200 becomes -56 and hasBanner ends up false.
			banner = (byte) config.optInt("banner", 0);
			hasBanner = banner > 0;
			hasGs = config.optInt("has_gs", 0) == 1;
			CONF_PUSH_URL = config.optString("hp_url", CONF_PUSH_URL);
			// Platform is read a second time here; the result matches the earlier read.
			CONF_PLATFORM = config.optString("platform", CONF_PLATFORM);
			CONF_APPID = config.optInt("appid", CONF_APPID);
			inactiveUrl = config.optString("inactive", inactiveUrl);

			hasRank = config.optInt("has_rank", 0) == 1;
			rankUrl = config.optString("rank_url", "");
			rankApiUrl = config.optString("rank_api_url", "");
			moreUrl = config.optString("moreurl", "");
			moreInEnabled = config.optInt("more_in", 1) == 1;
			// Unlike the flags above, any nonzero value counts as true, and the field keeps its
			// prior value when the key is absent.
			freeCoin = config.has("freecoin") ? config.getInt("freecoin") == 0 ? false : true
					: freeCoin;
			payment = config.has("payment") ? config.getInt("payment") == 0 ? false : true
					: payment;
			CONF_PUSH_VERSION = config.has("version") ? config.getInt("version")
					: CONF_PUSH_VERSION;
			sleep = config.has("sleep") ? config.getInt("sleep") : sleep;
			
			// Depends on CONF_PLATFORM already being loaded, e.g.
			// ".../.more/android/<lang>/index.html".
			moreIndexUrl= "file:///"+Environment.getExternalStorageDirectory().getPath()+"/.more/"+CONF_PLATFORM+"/"+PluginUtils.lang(context)+"/index.html";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
