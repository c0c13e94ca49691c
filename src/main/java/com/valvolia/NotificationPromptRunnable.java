package com.valvolia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.valvolia.service.MyService;

/**
 * Asks whether to receive notifications; a refusal is stored, so the prompt is not shown again.
 */
class NotificationPromptRunnable implements Runnable {
	private final Activity activity;

	NotificationPromptRunnable(Activity activity) {
		this.activity = activity;
	}

	public void run() {
		new AlertDialog.Builder(activity).setMessage("Receive notifications?")
				.setPositiveButton("Yes", null)
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						MyService.setRefusedReceivePush(activity);
					}
				}).show();
	}
}
