package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The level 4 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
final class TutorialFourIntroCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialFourIntroCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.helpDrop.setVisible(true);
        BubbleGameScene.helpDogPoint.setVisible(true);
        BubbleGameScene.helpArrowA.setVisible(true);
        BubbleGameScene.gameRunning = true;
    }
}
