/*
 * When the tween carrying the new current shot to the cannon ends, the moving copy is cleared and
 * GameState shows the aim guide again.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The new current shot has reached the cannon.
 */
final class TipBubbleCallback implements TweenCallback {

    final BubbleGameScene scene;

    TipBubbleCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.clearTipBubble();
        GameState.aimGuideVisible = true;
    }
}
