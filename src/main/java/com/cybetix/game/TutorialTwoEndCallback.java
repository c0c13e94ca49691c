package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 2 tutorial panel has faded out: the tip shows that the next tap closes the tutorial.
 */
final class TutorialTwoEndCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialTwoEndCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpTextShown = false;
        BubbleGameScene.helpTipSprite.setVisible(true);
    }
}
