package com.cybetix.game;

/**
 * The level 2 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
final class TutorialTwoIntroCallback extends TutorialOneIntroCallback {

    TutorialTwoIntroCallback(BubbleGameScene scene) {
        super(scene);
    }
}
