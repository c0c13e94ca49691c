/*
 * Callback that billing adaptors use to report purchase results per item id, plus the TYPE_ codes
 * that identify which billing channel an adaptor uses.
 */
package com.valvolia.fee;

public interface IPaymentResult {

	public static final int TYPE_CHECKOUT=0;
	public static final int TYPE_TELCOM = 1;
	public static final int TYPE_CHINAMOBILE = 2;
	public static final int TYPE_FORTUMO = 3;
	public static final int TYPE_MM = 4;
	public static final int TYPE_JOYMENG=5;
	public static final int TYPE_CHINAUNICOM=6;
	public static final int TYPE_QQ= 7;
	public static final int TYPE_BAIDU=8;

	/**
	 * The varargs carry extra, channel-specific result data; callers may pass none.
	 */
	public void onSuccess(int itemId,Object... result);

	public void onCancel(int itemId,Object... result);

	public void onFailure(int itemId,Object... result);

	public void onTimesOut(int itemId,Object... result);

	public void onStartComplete(boolean isBillingSupported);
}
