package com.valvolia.free;

/**
 * Receives the coins earned from the free-coin offer.
 */
public interface IFreeResultListener {
	public void onResult(int amount);
}
