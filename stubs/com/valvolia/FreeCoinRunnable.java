package com.valvolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valvolia.free.IFreeResultListener;

/**
 * Free-coin offer, a stand-in for an offer wall: a dialog offering the coins of property
 * freecoin_amount; taking them hands the amount to the activity's IFreeResultListener.
 */
class FreeCoinRunnable implements Runnable {
	private final HualeFacade facade;

	FreeCoinRunnable(HualeFacade facade) {
		this.facade = facade;
	}

	public void run() {
		final Activity activity = facade.context();
		final int amount = Integer.parseInt(facade.getProperty("freecoin_amount"));
		new AlertDialog.Builder(activity).setMessage("Free coins: " + amount)
				.setPositiveButton("Take", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (activity instanceof IFreeResultListener)
							((IFreeResultListener) activity).onResult(amount);
					}
				}).setNegativeButton("No", null).show();
	}
}
