package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The tapped prop button 3 has scaled back: its prop is used.
 */
final class PropThreeTapCallback implements TweenCallback {

    final BubbleGameScene scene;

    PropThreeTapCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.useProp(2);
        BubbleGameScene.bubbleHandled = false;
    }
}
