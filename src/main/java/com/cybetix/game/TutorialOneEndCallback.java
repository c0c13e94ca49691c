package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 1 tutorial panel has faded out: the tip shows that the next tap closes the tutorial.
 */
final class TutorialOneEndCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialOneEndCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpTextShown = false;
        BubbleGameScene.helpTipSprite.setVisible(true);
    }
}
