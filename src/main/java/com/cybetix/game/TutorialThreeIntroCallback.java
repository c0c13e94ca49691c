package com.cybetix.game;

/**
 * The level 3 tutorial panel is shown: the pointing hint appears and touches are taken.
 */
final class TutorialThreeIntroCallback extends TutorialOneIntroCallback {

    TutorialThreeIntroCallback(BubbleGameScene scene) {
        super(scene);
    }
}
