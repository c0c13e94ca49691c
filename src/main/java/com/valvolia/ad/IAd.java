/*
 * Defines the contract for showing and pausing ads and free-coin offers, plus shared byte codes
 * and property keys. Callers pick a display mode and a position code for showAd, and can read
 * network settings back through getProperty using the KEY_ strings. The position codes form
 * separate groups whose values overlap, so the same byte can mean different places.
 */
package com.valvolia.ad;

import com.valvolia.free.IFreeResultListener;

public interface IAd {

	/**
	 * Display mode codes passed as the mode argument of showAd.
	 */
	public static final byte MODE_INTERSTITIAL = 2;
	public static final byte MODE_BANNER=1;
	
	/**
	 * Ad network identifiers, numbered 1 to 5 with no gaps.
	 */
	public static final byte AD_ADMOB_BANNER=1;
	public static final byte AD_PLAY_HEAVEN=2;
	public static final byte AD_CHART_BOOST = 3;
	public static final byte AD_INMOBI_BANNER=4;
	public static final byte AD_ADMOB_INTERSTITIAL=5;
	
	/**
	 * Game-event positions; POS_GAME_START below also uses 0, the same value as POS_MIDDLE_MIDDLE.
	 */
	public static final byte POS_MIDDLE_MIDDLE = 0;
	public static final byte POS_GAME_PAUSE = 1;
	public static final byte POS_GAME_EXIT = 2;
	public static final byte POS_GAME_GIFT = 3;
	
	/**
	 * Screen-placement positions; values 1 to 3 clash with POS_GAME_PAUSE, POS_GAME_EXIT and
	 * POS_GAME_GIFT, so the mode must tell the receiver which group adPos belongs to.
	 */
	public static final byte POS_LEFT_TOP = 1;
	public static final byte POS_RIGHT_TOP = 2;
	public static final byte POS_LEFT_MIDDLE = 3;
	public static final byte POS_RIGHT_MIDDLE = 4;
	public static final byte POS_LEFT_BOTTOM = 5;
	public static final byte POS_RIGHT_BOTTOM = 6;
	public static final byte POS_MIDDLE_TOP = 7;
	public static final byte POS_MIDDLE_BOTTOM = 8;
	public static final byte POS_NONE_NONE = 9;
	
	public static final byte POS_GAME_START = 0;
	
	/**
	 * Property names that getProperty accepts for network credentials and settings.
	 */
	public static final String KEY_ADMOB_ID = "admob_id";
	public static final String KEY_CB_APPID = "chartboost_appid";
	public static final String KEY_CB_APPSIGN = "chartboost_appsignatures";
	public static final String KEY_ADMOB_INTERSTITIAL_ID = "admob_interstitial_id";
	public static final String KEY_ADMOB_INTERVAL = "admob_interval";
	public static final String KEY_ADMOB_CLOSE = "admob_close";
	
	public static final String KEY_SP_APPID = "sponsorpay_appid";
	public static final String KEY_SP_TOKEN = "sponsorpay_token";
	public static final String KEY_SP_CURRENCY="sponsorpay_currency";
	
	public static final String KEY_TJ_APPID = "tapjoy_appid";
	public static final String KEY_TJ_SECRETKEY = "tapjoy_secretkey";
	public static final String KEY_TJ_CURRENCY = "tapjoy_currency";
	
	public static final String KEY_PH_SECRET = "playhaven_secret";
	public static final String KEY_PH_PLACEMENT = "playhaven_placement";
	public static final String KEY_PH_TOKEN="playhaven_token";
	
	public static final String KEY_INMOBI_APPID = "inmobi_appid";
	
	/**
	 * Keys for the game-event placements, one per POS_GAME_ code.
	 */
	public static final String KEY_GAME_START = "gamestart";
	public static final String KEY_GAME_PAUSE = "gamepause";
	public static final String KEY_GAME_EXIT = "gameexit";
	public static final String KEY_GAME_GIFT = "gamegift";
	
	public void showAd(boolean isOpen,byte mode,byte adPos);
	/**
	 * Same as the three-argument form, with a listener for ad events.
	 */
	public void showAd(boolean isOpen,byte mode,byte adPos,IAdListener listener);
	public void showFreeCoin();
	public void onResume(IFreeResultListener listener);
	public void onPause();
	public String getProperty(String key);
}
