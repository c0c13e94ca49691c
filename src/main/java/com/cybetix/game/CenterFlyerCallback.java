package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The center flyer has reached the star marker just lit.
 */
final class CenterFlyerCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.flyers.remove(BubbleGameScene.centerFlyer);
        BubbleGameScene.spareFlyers.add(BubbleGameScene.centerFlyer);
    }
}
