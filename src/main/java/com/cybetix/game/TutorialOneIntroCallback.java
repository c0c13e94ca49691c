package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 1 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
class TutorialOneIntroCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialOneIntroCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpDrop.setVisible(true);
        BubbleGameScene.helpDogPoint.setVisible(true);
        BubbleGameScene.gameRunning = true;
    }
}
