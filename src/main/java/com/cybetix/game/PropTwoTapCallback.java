package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The tapped prop button 2 has scaled back: its prop is used.
 */
final class PropTwoTapCallback implements TweenCallback {

    final BubbleGameScene scene;

    PropTwoTapCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.useProp(1);
        BubbleGameScene.bubbleHandled = false;
    }
}
