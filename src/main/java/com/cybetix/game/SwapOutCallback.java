package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The copy of the current shot has reached the preview spot.
 */
final class SwapOutCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.clearHalfBubble();
    }
}
