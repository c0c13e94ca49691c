/*
 * A single shared entry point that game code calls for payments, rankings, achievements and cloud
 * saves, sharing, analytics and a more-games page, passing most calls straight on to other
 * objects. init(activity) runs _init, which stores the activity, loads AppConfig, ConfigLoader and
 * raw/default.properties, then may prompt for notifications and set up RankUtil. init then sets
 * isrelease and posts InitRunnable to the UI thread. Payment calls reach paymentAdaptor only when
 * isrelease is true and it is non-null, service calls reach hualeService when it is non-null, and
 * tracking calls reach _tracker when it is non-null. Otherwise each returns a fixed default or
 * does nothing.
 */
package com.valvolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.valvolia.achievement.ILoadAchievementsResponse;
import com.valvolia.ad.IAd;
import com.valvolia.ad.IAdListener;
import com.valvolia.config.AppConfig;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.fee.PaymentAdaptor;
import com.valvolia.free.IFreeResultListener;
import com.valvolia.more.MoreGameWeb;
import com.valvolia.rank.RankUtil;
import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.service.MyService;
import com.valvolia.utils.CommonUtil;
import com.valvolia.utils.PluginUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class HualeFacade implements IAd {
	/**
	 * Volatile so that a thread which sees a non-null instance in Instance() without taking the
	 * lock also sees the writes made by its constructor, as double-checked locking needs.
	 */
	private static volatile HualeFacade _instance;
	private static final String TAG = "HualeFacade";
	public static boolean ENABLE_AD = true;
	/**
	 * Null until _init runs; getUniqueIdentifier and showFreeCoin use it without a null check, so
	 * init must come before them.
	 */
	private Activity _context;
	Tracker _tracker;
	String paymentJson;
	JSONObject paymentInfo;
	PaymentAdaptor paymentAdaptor;
	private Properties properties;
	/**
	 * False until init(Activity, IAdListener) sets it. Calling _init on its own leaves it false,
	 * which keeps every payment-forwarding method on its default branch.
	 */
	boolean isrelease;
	HualeService hualeService;


	private HualeFacade() {
		this._tracker = null;
		this.isrelease = false;
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * building an instance. After destroy() clears the field, the next call builds a fresh object
	 * whose isrelease is false and whose other fields are empty again.
	 */
	public static HualeFacade Instance() {
		if (_instance == null) {
			synchronized (HualeFacade.class) {
				if (_instance == null)
					_instance = new HualeFacade();
			}

			return _instance;
		} else {
			return _instance;
		}
	}

	/**
	 * When isin is true the configured more-games URL opens inside MoreGameWeb; when false it goes
	 * to CommonUtil.GoToUrl. Before _init has set the context, nothing happens.
	 */
	private void _showHualeMoreGame(boolean isin) {
		if (this._context != null) {
			String url = getMoreUrl();
			if (isin)
				MoreGameWeb.show(url);
			else
				CommonUtil.GoToUrl(url);
		}
	}

	/**
	 * Skips the prompt when MyService records that the user refused push. The runnable is posted
	 * with runOnUiThread so the dialog work runs on the main thread whatever thread the caller is
	 * on.
	 */
	private static void ask4AcceptNotification(Activity activity) {
		if (!MyService.hasSetRefusedReceivePush(activity))
			activity.runOnUiThread(new NotificationPromptRunnable(activity));
	}

	/**
	 * Enables the root view's drawing cache, takes a bitmap from it with Bitmap.createBitmap, then
	 * disables the cache again. It reads _context, so it needs _init first.
	 */
	private Bitmap capture() {
		View view = this._context.getWindow().getDecorView().getRootView();
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return bitmap;
	}

	/**
	 * The activity is stored first because the asset read below reaches it through _context.
	 * properties is created before the try, so if ConfigLoader.init or the asset read throws, the
	 * exception is only printed and getProperty answers null for every key.
	 */
	public void _init(Activity activity, IAdListener paramAdListener) {
		this._context = activity;
		CommonUtil.context = activity;
		MoreGameWeb.setContext(activity);
		this.properties = new Properties();
		AppConfig.loadConfig(activity);
		try {
			ConfigLoader.init(activity);
			InputStream in = this._context.getAssets().open(
					"raw/default.properties");
			this.properties.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The hasHp and hasRank flags are read only after AppConfig.loadConfig has run above.
		if (AppConfig.hasHp) {
			ask4AcceptNotification(activity);
		}
		if (AppConfig.hasRank) {
			RankUtil.init(activity);
		}
	}

	public Activity context() {
		return this._context;
	}

	/**
	 * Only the static reference is cleared. This object keeps its fields, and callers that still
	 * hold it keep reaching the old state.
	 */
	public void destroy() {
		_instance = null;
	}

	/**
	 * Logs the flag and posts a PaymentRunnable carrying this facade and the flag to the UI
	 * thread. Before init, or with no adaptor, the request is dropped without notice.
	 */
	public void doBilling(int flag) {
		if ((this.isrelease) && (this.paymentAdaptor != null)) {
			Log.w(TAG, "DoBilling : " + flag);
			this._context.runOnUiThread(new PaymentRunnable(this, flag));
		}
	}

	/**
	 * Returns the first argument unchanged and ignores the second.
	 */
	@SuppressLint("DefaultLocale")
	public String getColorString(String paramString1, String paramString2) {
		return paramString1;
	}

	public JSONObject getConfObj() {
		return AppConfig.getConfig();
	}

	/**
	 * Gives the country code of the default locale, such as "US", or an empty string when the
	 * locale has no country.
	 */
	public String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	public boolean getFreeCoinFlag() {
		return AppConfig.freeCoin;
	}

	public String getHistoryBestScore() {
		return "";
	}

	public void getHualeCommonRank(String paramString1, int paramInt1,
			int paramInt2, boolean paramBoolean,
			IRankResultListener paramIRankResultListener) {
		RankUtil.getCommonRank(paramString1, paramInt1, paramInt2, paramBoolean,
				paramIRankResultListener);
	}

	public void getHualeLevelRank(String paramString1, int paramInt1,
			int paramInt2, int paramInt3, boolean paramBoolean,
			IRankResultListener paramIRankResultListener) {
		RankUtil.getLevelRank(paramString1, paramInt1, paramInt2, paramInt3,
				paramBoolean, paramIRankResultListener);
	}

	public void getHualeMyselfRank(String paramString1, String paramString2,
			boolean paramBoolean, IRankResultListener paramIRankResultListener) {
		RankUtil.getMyselfRank(paramString1, paramString2, paramBoolean,
				paramIRankResultListener);
	}

	public HualeService getHualeService() {
		return this.hualeService;
	}

	public String getHualeTagTitle(String paramString) {
		return RankUtil.getTagTitle(paramString);
	}

	public HashMap getHualeTags() {
		return RankUtil.getTags();
	}

	public long getHualeWeeklyRankLeftTime(String paramString) {
		return RankUtil.getWeeklyRankLeftTime(paramString);
	}

	public String getLangCode() {
		return Locale.getDefault().getLanguage();
	}

	public String getMoreUrl() {
		return AppConfig.moreUrl;
	}

	public String getNickName() {
		return "";
	}

	public PaymentAdaptor getPayment(){
		return this.paymentAdaptor;
	}

	/**
	 * Returns 0 while payment forwarding is off, otherwise the adaptor's own type value.
	 */
	public int getPaymentType() {
		int flag = 0;
		if ((this.isrelease) && (this.paymentAdaptor != null))
			flag = this.paymentAdaptor.getType();
		return flag;
	}

	/**
	 * Logs the key with its value, then returns the value, or null for a missing key. properties
	 * is created in _init, so a call before that throws NullPointerException.
	 */
	@Override
	public String getProperty(String key) {
		Log.i(TAG, key + " = '" + this.properties.getProperty(key)
				+ "'?");
		return this.properties.getProperty(key);
	}

	/**
	 * Joins the subscriber id, device id and Android id in that order, treating each null as
	 * empty, and returns PluginUtils.md5 of the result. With subscriber id null, device id "123"
	 * and Android id "abc", it hashes "123abc".
	 */
	public String getUniqueIdentifier() {
		TelephonyManager tm = (TelephonyManager) this._context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String subscriberId = tm.getSubscriberId();
		String deviceId = tm.getDeviceId();
		String androidId = Settings.Secure.getString(
				this._context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String uniqueId = (subscriberId == null ? "" : subscriberId)
				+ (deviceId == null ? "" : deviceId)
				+ (androidId == null ? "" : androidId);
		return PluginUtils.md5(uniqueId);
	}

	/**
	 * Returns false while hualeService is null. Each hualeService call below also does nothing in
	 * that case.
	 */
	public boolean hasAuthorised() {
		boolean flag = false;
		if (this.hualeService != null)
			flag = this.hualeService.isAuthorised();
		return flag;
	}

	public void incrementAchievement(String paramString, int paramInt) {
		if (this.hualeService == null)
			return;
		this.hualeService.incrementAchievement(paramString, paramInt);
	}

	public void init(Activity activity) {
		init(activity, null);
	}

	/**
	 * The order matters: _init must store the context before isrelease turns payment forwarding
	 * on, and InitRunnable is posted last so it runs on the UI thread after both.
	 */
	public void init(Activity activity, IAdListener paramAdListener) {
		_init(activity, paramAdListener);
		this.isrelease = true;
		activity.runOnUiThread(new InitRunnable(this, activity));
	}

	/**
	 * The initial true is overwritten on both branches. With forwarding off the answer is false,
	 * so nothing counts as purchased before init.
	 */
	public boolean isBillingPurchased(int paramInt) {
		boolean flag = true;
		if ((this.isrelease) && (this.paymentAdaptor != null))
			flag = this.paymentAdaptor.isBillingPurchased(paramInt);
		else
			flag = false;
		return flag;
	}

	/**
	 * Unlike isBillingPurchased, this method and isMusicOn answer true while forwarding is off.
	 */
	public boolean isBillingSupported() {
		boolean flag = true;
		if ((this.isrelease) && (this.paymentAdaptor != null))
			flag = this.paymentAdaptor.isBillingSupported();
		return flag;
	}

	public boolean isHasMoreGame() {
		return (AppConfig.moreUrl != null) && (AppConfig.moreUrl.length() > 0);
	}

	public boolean isMusicOn() {
		boolean flag = true;
		if ((this.isrelease) && (this.paymentAdaptor != null))
			flag = this.paymentAdaptor.isMusicOn();
		return flag;
	}

	public void loadAchievements(ILoadAchievementsResponse paramILoadAchievementsResponse) {
		if (this.hualeService == null)
			return;
		this.hualeService.loadAchievements(paramILoadAchievementsResponse);
	}

	public void loadFromCloud(int paramInt) {
		if (this.hualeService == null)
			return;
		this.hualeService.loadFromCloud(paramInt);
	}

	/**
	 * Returns isrelease whether or not an adaptor was there to handle the result.
	 */
	public boolean onActivityResult(int paramInt1, int paramInt2,
			Intent paramIntent) {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onActivityResult(paramInt1, paramInt2,
					paramIntent);
		return this.isrelease;
	}

	public void onDestroy() {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onDestroy();
	}

	@Override
	public void onPause() {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onPause();
	}

	/**
	 * Returns false while forwarding is off, otherwise the adaptor's answer.
	 */
	public boolean onQuit() {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			return this.paymentAdaptor.onQuit();
		return false;
	}

	@Override
	public void onResume(IFreeResultListener paramIFreeResultListener) {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onResume();
		if (!AppConfig.freeCoin)
			;
	}

	public void onStart() {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onStart();
	}

	public void onStop() {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.onStop();
	}

	public JSONObject paymentInfo() {
		return this.paymentInfo;
	}

	public String paymentJson() {
		return this.paymentJson;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void revealAchievement(String paramString) {
		if (this.hualeService == null)
			return;
		this.hualeService.revealAchievement(paramString);
	}

	public void saveToCloud(int paramInt, String paramString) {
		if (this.hualeService == null)
			return;
		this.hualeService.saveToCloud(paramInt, paramString);
	}

	public void sendTJEvent(String paramString) {
	}

	/**
	 * Only the first listener in the varargs is passed on; with none given, RankUtil receives
	 * null. setHualeLevelRank below works the same way.
	 */
	public void setHualeCommonRank(String paramString1, String paramString2,
			int paramInt, IRankResultListener... paramArrayOfIRankResultListener) {
		IRankResultListener localIRankResultListener = null;
		if (paramArrayOfIRankResultListener.length > 0)
			localIRankResultListener = paramArrayOfIRankResultListener[0];
		RankUtil.setCommonRank(paramString1, paramString2, paramInt, localIRankResultListener);
	}

	public void setHualeLevelRank(String paramString1, String paramString2,
			int paramInt1, int paramInt2,
			IRankResultListener... paramArrayOfIRankResultListener) {
		IRankResultListener localIRankResultListener = null;
		if (paramArrayOfIRankResultListener.length > 0)
			localIRankResultListener = paramArrayOfIRankResultListener[0];
		RankUtil.setLevelRank(paramString1, paramString2, paramInt1, paramInt2,
				localIRankResultListener);
	}

	public void setPaymentCallback(IPaymentResult paramIPaymentResult) {
		if ((this.isrelease) && (this.paymentAdaptor != null))
			this.paymentAdaptor.setCallback(paramIPaymentResult);
	}

	/**
	 * With isImage true, the screen is captured and a MediaStore image row is inserted with
	 * subject as its title and text as its description. The bitmap is written to that row as JPEG
	 * at quality 100, and the row's URI is attached as EXTRA_STREAM. A failure while writing is
	 * logged, and the intent is still sent with that URI. Subject and text go into the intent in
	 * both modes, and the chooser is titled with subject.
	 */
	public void share(String subject, String text, boolean isImage) {
		if (this._context != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			if (isImage) {
				intent.setType("image/jpeg");
				Bitmap image = capture();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, subject);
				values.put(MediaStore.Images.Media.DESCRIPTION, text);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				Uri uri = _context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				try {
					OutputStream outStream = _context.getContentResolver()
							.openOutputStream(uri);

					image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
					outStream.close();
				} catch (Exception e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				intent.setType("text/plain");
			}

			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			_context.startActivity(Intent.createChooser(intent, subject));
		}
	}

	/**
	 * Fetches the cached game list through ConfigLoader.invoke and looks up the entry keyed by the
	 * app id as a string, so app id 12 gives key "12". It then shares that entry's sharetitle and
	 * sharedesc. If the entry or either field is missing, nothing is shared.
	 */
	public void share(boolean isImage) {
		if (this._context != null) {
			Object obj = ConfigLoader.invoke(this._context, "cachedGameList",
					new Class[0], new Object[0]);
			JSONObject jobj = (JSONObject) obj;
			String appid = String.valueOf(AppConfig.CONF_APPID);
			if (jobj.has(appid)) {
				try {
					JSONObject game = (JSONObject) jobj.get(appid);
					if (game.has("sharetitle") && game.has("sharedesc"))
						this.share((String) game.get("sharetitle"),
								(String) game.get("sharedesc"), isImage);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void showAchievements() {
		if (this.hualeService == null)
			return;
		this.hualeService.showAchievements();
	}

	@Override
	public void showAd(boolean isOpen, byte mode, byte adPos) {
		showAd(isOpen, mode, adPos, null);
	}

	@Override
	public void showAd(boolean isOpen, byte mode, byte adPos, IAdListener listener) {
		CommonUtil.Toast("No Ads", false);
	}

	public void showAllLeaderBoards() {
		if (this.hualeService == null) {
			return;
		}
		this.hualeService.showAllLeaderBoards();
	}

	public void showFloatView(boolean paramBoolean) {
	}

	@Override
	public void showFreeCoin() {
		// Does nothing unless AppConfig.freeCoin is set. FreeCoinRunnable runs on the UI thread
		// and needs the _context set by init.
		if (AppConfig.freeCoin)
			this._context.runOnUiThread(new FreeCoinRunnable(this));
	}

	public void showHualeContinueAds(IAdListener paramAdListener) {
	}

	public void showHualeContinueAds() {
		showHualeContinueAds(null);
	}

	public void showHualeExitAds(IAdListener paramAdListener) {
	}

	public void showHualeExitAds() {
		showHualeExitAds(null);
	}

	public void showHualeRanklist() {
		// MoreGameWeb shows the rank list page. For app id
		// 12 and language "en" the extra is rankUrl + "?id=12&lang=en".
		try {
			Class localClass = Class
					.forName(MoreGameWeb.class.getName());
			if (localClass != null)
				this._context.startActivity(new Intent(_context, localClass)
						.putExtra(
								Intent.EXTRA_TEXT,
								AppConfig.rankUrl + "?id="
										+ AppConfig.CONF_APPID + "&lang="
										+ PluginUtils.lang()));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void showLeaderBoards(String paramString) {
		if (this.hualeService == null)
			return;
		this.hualeService.showLeaderBoards(paramString);
	}

	public void showMoreGame() {
		// AppConfig.moreInEnabled decides between in-app display and opening the URL outside the
		// app.
		showMoreGame(AppConfig.moreInEnabled);
	}

	public void showMoreGame(boolean flag) {
		_showHualeMoreGame(flag);
	}

	public void showRank() {
	}

	public void showSns() {
	}

	public void showTheyAlsePlay() {
	}

	public void signIn() {
		if (this.hualeService == null) {
			return;
		}
		this.hualeService.signIn();
	}

	public void signOut() {
		if (this.hualeService == null) {
			return;
		}
		this.hualeService.signOut();
	}

	public void start() {
	}

	public void stop() {
	}

	public void submitAchievement(int paramInt, String paramString1,
			String paramString2) {
	}

	public void submitDynamic(String paramString) {
	}

	public void submitScore(int paramInt, String paramString) {
	}

	public void submitScore(String paramString, long paramLong) {
		if (this.hualeService == null)
			return;
		this.hualeService.submitScore(paramString, paramLong);
	}

	/**
	 * Every tracking method from here on does nothing while _tracker is null.
	 */
	public void trackEvent(String paramString1, String paramString2,
			String paramString3, Long paramLong) {
		if (this._tracker != null)
			this._tracker.sendEvent(paramString1, paramString2, paramString3,
					paramLong);
	}

	public void trackException(String paramString, boolean paramBoolean) {
		if (this._tracker != null)
			this._tracker.sendException(paramString, paramBoolean);
	}

	public void trackSocial(String paramString1, String paramString2,
			String paramString3) {
		if (this._tracker != null)
			this._tracker.sendSocial(paramString1, paramString2, paramString3);
	}

	public void trackTiming(String paramString1, long paramLong,
			String paramString2, String paramString3) {
		if (this._tracker != null)
			this._tracker.sendTiming(paramString1, paramLong, paramString2,
					paramString3);
	}

	/**
	 * Builds a transaction with id paramString and total paramLong1, with tax paramLong2 and
	 * shipping paramLong3 in micros, and the affiliation fixed to "In-App Store". For a 1.99
	 * purchase with no tax or shipping, pass 1990000, 0 and 0.
	 */
	public void trackTransaction(String paramString, long paramLong1,
			long paramLong2, long paramLong3) {
		if (this._tracker != null) {
			Transaction localTransaction = new Transaction.Builder(paramString,
					paramLong1).setAffiliation("In-App Store")
					.setTotalTaxInMicros(paramLong2)
					.setShippingCostInMicros(paramLong3).build();
			this._tracker.sendTransaction(localTransaction);
		}
	}

	/**
	 * Builds the same transaction as trackTransaction, plus one item made from paramString2,
	 * paramString3, paramLong4 and paramLong5 in that order, with paramString4 as its category.
	 */
	public void trackTransactionItem(String paramString1, long paramLong1,
			long paramLong2, long paramLong3, String paramString2,
			String paramString3, long paramLong4, long paramLong5,
			String paramString4) {
		if (this._tracker != null) {
			Transaction localTransaction = new Transaction.Builder(paramString1,
					paramLong1).setAffiliation("In-App Store")
					.setTotalTaxInMicros(paramLong2)
					.setShippingCostInMicros(paramLong3).build();
			localTransaction.addItem(new Transaction.Item.Builder(
					paramString2, paramString3, paramLong4, paramLong5)
					.setProductCategory(paramString4).build());
			this._tracker.sendTransaction(localTransaction);
		}
	}

	public void trackView(String paramString) {
		if (this._tracker != null)
			this._tracker.sendView(paramString);
	}

	public void unlockAchievement(String paramString) {
		if (this.hualeService == null)
			return;
		this.hualeService.unlockAchievement(paramString);
	}
}
