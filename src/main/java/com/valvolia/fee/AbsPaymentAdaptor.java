/*
 * Gives a payment adaptor that does nothing, which subclasses extend for a particular billing
 * channel. onCreate stores the activity and payment JSON in protected fields that subclasses use.
 * The other lifecycle hooks are empty, and the query methods return fixed answers.
 */
package com.valvolia.fee;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class AbsPaymentAdaptor implements PaymentAdaptor {

	protected IPaymentResult callback;
	protected Activity context;
	protected JSONObject paymentInfo;
	
	/**
	 * Stays TYPE_CHECKOUT unless a subclass sets it.
	 */
	protected int _type = IPaymentResult.TYPE_CHECKOUT;
	@Override
	public void doBilling(int itemId) {

	}

	@Override
	public boolean isBillingSupported() {
		return true;
	}

	@Override
	public boolean onQuit() {
		return false;
	}

	@Override
	public boolean isMusicOn() {
		return false;
	}

	@Override
	public boolean moreGame() {
		return false;
	}

	@Override
	public void setCallback(IPaymentResult callback) {
		this.callback = callback;
		
	}

	@Override
	public IPaymentResult getCallback() {
		return callback;
	}

	@Override
	public JSONObject getPaymentInfo() {
		// Returns null even though onCreate stores paymentInfo; subclasses read the field
		// directly.
		return null;
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean isBillingPurchased(int itemId) {
		// Reports every item as purchased unless a subclass overrides this.
		return true;
	}

	@Override
	public boolean onCreate(Activity context, JSONObject paymentInfo) {
		this.context=context;
		this.paymentInfo=paymentInfo;
		return true;
	}

	@Override
	public int getType() {
		return _type;
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
		return false;
	}

}
