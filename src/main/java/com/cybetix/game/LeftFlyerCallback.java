package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The left flyer has reached the star marker just lit.
 */
final class LeftFlyerCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.flyers.remove(BubbleGameScene.leftFlyer);
        BubbleGameScene.spareFlyers.add(BubbleGameScene.leftFlyer);
    }
}
