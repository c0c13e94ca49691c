package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The second frame of the level 1 tutorial panel is shown: the pointing hint appears again.
 */
class TutorialOneStartCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialOneStartCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpTextShown = false;
        BubbleGameScene.helpDogPoint.setVisible(true);
    }
}
