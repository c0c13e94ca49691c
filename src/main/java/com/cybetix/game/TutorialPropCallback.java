package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * The prop button of the level 3 tutorial has faded in.
 */
final class TutorialPropCallback implements TweenCallback {

    final BubbleGameScene scene;

    TutorialPropCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.hitHandled = false;
    }
}
