package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 3 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
final class TutorialThreeIntroCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialThreeIntroCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpDrop.setVisible(true);
        BubbleGameScene.helpDogPoint.setVisible(true);
        BubbleGameScene.gameRunning = true;
    }
}
