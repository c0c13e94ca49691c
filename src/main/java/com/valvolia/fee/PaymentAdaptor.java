/*
 * Declares what the facade needs from a billing provider: ordering and checking items by id, quit,
 * music and more-game hooks, the result callback, the payment table, and a hook for each activity
 * lifecycle step.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * A billing provider as the facade sees it; AbsPaymentAdaptor is the base implementation.
 */
public interface PaymentAdaptor {

	public void doBilling(int itemId);

	public boolean isBillingSupported();

	public boolean onQuit();

	public boolean isMusicOn();

	public boolean moreGame();

	public void setCallback(IPaymentResult callback);

	public IPaymentResult getCallback();

	public JSONObject getPaymentInfo();

	public void onStop();

	public void onDestroy();

	public boolean isBillingPurchased(int itemId);

	/**
	 * InitRunnable calls this with the parsed raw/payment table before storing the adaptor in the
	 * facade.
	 */
	public boolean onCreate(Activity context, JSONObject paymentInfo);

	public int getType();

	public void onStart();

	public void onResume();

	public void onPause();

	public boolean onActivityResult(int requestCode, int responseCode, Intent intent);
}
