package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 1 tutorial panel has faded out: the tip shows that the next tap closes the tutorial.
 */
class TutorialOneEndCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialOneEndCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpTextShown = false;
        BubbleGameScene.helpTipSprite.setVisible(true);
    }
}
