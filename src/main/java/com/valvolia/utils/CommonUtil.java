/*
 * Both helpers act through the shared static context, which must be set first: GoToUrl asks the
 * system to view an address and prints any failure, Toast posts a toast to the UI thread.
 */
package com.valvolia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens addresses and shows toasts for the facade's activity.
 */
public class CommonUtil {
	public static Activity context;

	public static void GoToUrl(String url) {
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void Toast(final String text, final boolean isLong) {
		context.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(context, text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
		});
	}
}
