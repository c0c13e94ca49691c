package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.ui.ScreenManager;

/**
 * The failed banner has reached the centre: the failed form opens.
 */
final class FailedBannerCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ScreenManager.pushScreen("FailedForm", "failed");
    }
}
