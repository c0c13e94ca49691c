package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The second frame of the level 3 tutorial panel is shown: the pointing hint appears again.
 */
final class TutorialThreeStartCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialThreeStartCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpTextShown = false;
        BubbleGameScene.helpDogPoint.setVisible(true);
    }
}
