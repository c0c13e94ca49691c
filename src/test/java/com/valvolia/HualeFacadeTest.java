/*
 * Tests the HualeFacade singleton against a Robolectric activity that records each payment
 * callback as a string. It covers an unknown billing id, the device identifier digest, a ranking
 * round trip through a local RankServer, and a refused notification prompt that is remembered.
 * setUp initialises the facade with the activity as both its context and its payment callback,
 * then drains the main Looper. tearDown destroys the facade after every test.
 */
package com.valvolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.valvolia.config.AppConfig;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.rank.RankServer;
import com.valvolia.rank.RankUtil.IRankResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HualeFacadeTest {

	/**
	 * Each callback appends its kind and item id, so a test reads the latest outcome from the end
	 * of results.
	 */
	public static class Shop extends Activity implements IPaymentResult {
		final List<String> results = new ArrayList<String>();

		public void onSuccess(int itemId, Object... result) { results.add("success " + itemId); }
		public void onCancel(int itemId, Object... result) { results.add("cancel " + itemId); }
		public void onFailure(int itemId, Object... result) { results.add("failure " + itemId); }
		public void onTimesOut(int itemId, Object... result) { results.add("timeout " + itemId); }
		public void onStartComplete(boolean supported) { results.add("start " + supported); }
	}

	private Shop shop;
	private HualeFacade facade;

	@Before
	public void setUp() {
		shop = Robolectric.buildActivity(Shop.class).setup().get();
		facade = HualeFacade.Instance();
		facade.init(shop);
		facade.setPaymentCallback(shop);
		// Drains work left on the main Looper before each test; by the time this returns, the
		// notification prompt read by the last test is already showing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		facade.destroy();
	}

	@Test
	public void unknownItemComesBackAsCancel() {
		// 42 has no item in the facade, and the test expects it to come back through onCancel, not
		// onFailure.
		facade.doBilling(42);
		assertEquals("cancel 42", shop.results.get(shop.results.size() - 1));
	}

	@Test
	public void uniqueIdentifierIsMd5OfTheIds() {
		// The permission and all three ids are set before the call, because the expected hex
		// string is the MD5 digest built from them.
		shadowOf(shop.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) shop.getSystemService(Activity.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("sub");
		shadowOf(tm).setDeviceId("dev");
		Settings.Secure.putString(shop.getContentResolver(), Settings.Secure.ANDROID_ID, "aid");
		assertEquals("9eb72c413b1a40d66d521764238cb15e", facade.getUniqueIdentifier());
	}

	@Test
	public void rankRoundTrip() throws Exception {
		// The local server listens on the configured rank URL and answers the facade's requests;
		// finally stops it even when an assertion fails.
		RankServer server = RankServer.start(AppConfig.rankApiUrl);
		try {
			final LinkedBlockingQueue<JSONObject> answers = new LinkedBlockingQueue<JSONObject>();
			IRankResultListener listener = new IRankResultListener() {
				public void onResult(boolean success, JSONObject result) {
					answers.add(result);
				}
			};
			facade.setHualeCommonRank("score", "ann", 300, listener);
			// Each poll waits up to five seconds for the listener, so each write finishes before
			// the next request; on a timeout poll gives null.
			answers.poll(5, TimeUnit.SECONDS);
			facade.setHualeCommonRank("score", "bob", 500, listener);
			answers.poll(5, TimeUnit.SECONDS);
			// Asks for up to ten entries from index 0; bob's 500 is expected before ann's 300, so
			// the list comes highest score first.
			facade.getHualeCommonRank("score", 0, 10, false, listener);
			JSONArray list = answers.poll(5, TimeUnit.SECONDS).getJSONArray("list");
			assertEquals("bob", list.getJSONObject(0).getString("name"));
			assertEquals(300, list.getJSONObject(1).getInt("score"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void notificationRefusalIsRemembered() {
		// After declining, destroying and re-initialising, no new dialog may appear, so the latest
		// dialog must still be this same prompt.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		facade.destroy();
		facade = HualeFacade.Instance();
		facade.init(shop);
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
