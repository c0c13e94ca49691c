package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The right flyer has reached the star marker just lit.
 */
final class RightFlyerCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.flyers.remove(BubbleGameScene.rightFlyer);
        BubbleGameScene.spareFlyers.add(BubbleGameScene.rightFlyer);
    }
}
