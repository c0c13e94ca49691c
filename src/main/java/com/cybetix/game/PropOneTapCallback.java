/*
 * A tween callback for the end of a prop button's scale-back tween: it uses the prop in its slot
 * through BubbleGameScene.useProp, then clears BubbleGameScene.bubbleHandled.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The tapped prop button 1 has scaled back: its prop is used.
 */
class PropOneTapCallback implements TweenCallback {

    final BubbleGameScene scene;
    private final int slot;

    /**
     * Slot 0 is the first button; the subclasses for buttons 2 and 3 pass slots 1 and 2.
     */
    PropOneTapCallback(BubbleGameScene scene) {
        this(scene, 0);
    }

    PropOneTapCallback(BubbleGameScene scene, int slot) {
        this.scene = scene;
        this.slot = slot;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.useProp(slot);
        BubbleGameScene.bubbleHandled = false;
    }
}
