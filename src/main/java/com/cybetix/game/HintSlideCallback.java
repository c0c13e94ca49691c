package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The prop offer has slid in. Nothing follows: the offer stays until it is tapped.
 */
final class HintSlideCallback implements TweenCallback {

    final BubbleGameScene scene;

    HintSlideCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {

    }
}
