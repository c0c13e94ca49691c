/*
 * When the screen is shown and GameHelper flag 512 is set, it registers a DelayedAction for this
 * screen with TimerManager, using a delay of 5000.
 */
package com.zalrovex.lib.ui;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;
import com.valvolia.utils.TimerManager;

public final class TimedScreen extends Screen {
	public TimedScreen(Widget paramWidget) {
		super(paramWidget);
	}

	@Override
	public final void onShow() {
		super.onShow();
		if (GameHelper.hasFlag(512))
			TimerManager.addEventListener(new DelayedAction(this), 5000, (byte) 1, 0, null);
	}
}
