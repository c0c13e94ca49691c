package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The tapped prop button 1 has scaled back: its prop is used.
 */
final class PropOneTapCallback implements TweenCallback {

    final BubbleGameScene scene;

    PropOneTapCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.useProp(0);
        BubbleGameScene.bubbleHandled = false;
    }
}
