package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;

/**
 * The level 4 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
final class TutorialFourIntroCallback extends TutorialOneIntroCallback {

    TutorialFourIntroCallback(BubbleGameScene scene) {
        super(scene);
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        super.onEvent(type, source);
        BubbleGameScene.helpArrowA.setVisible(true);
    }
}
