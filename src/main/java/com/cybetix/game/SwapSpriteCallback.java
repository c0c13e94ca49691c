/*
 * When the tween carrying the new next shot ends, the moving swap sprite is cleared and GameState
 * is told to draw the next shot again.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The new next shot has reached the preview spot.
 */
final class SwapSpriteCallback implements TweenCallback {

    final BubbleGameScene scene;

    SwapSpriteCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.clearSwapSprite();
        GameState.nextVisible = true;
    }
}
