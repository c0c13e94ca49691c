package com.channel;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * Stand-in for the billing SDK's channel registry: keeps the channel id registered per app id.
 */
public final class ChannelRegistry {
	private static final HashMap<String, String> channels = new HashMap<String, String>();

	public static void register(Context context, String appId, String channel) {
		channels.put(appId, channel);
		Log.i("ChannelRegistry", appId + " -> " + channel);
	}
}
