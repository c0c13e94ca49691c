package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics SDK's Tracker (the members the facade calls). The facade never
 * gets one, so nothing is sent.
 */
public interface Tracker {
	public void sendEvent(String category, String action, String label, Long value);

	public void sendException(String description, boolean fatal);

	public void sendSocial(String network, String action, String target);

	public void sendTiming(String category, long intervalMillis, String name, String label);

	public void sendTransaction(Transaction transaction);

	public void sendView(String screen);
}
