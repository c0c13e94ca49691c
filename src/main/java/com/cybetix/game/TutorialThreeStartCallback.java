package com.cybetix.game;

/**
 * The second frame of the level 3 tutorial panel is shown: the pointing hint appears again.
 */
final class TutorialThreeStartCallback extends TutorialOneStartCallback {

    TutorialThreeStartCallback(BubbleGameScene scene) {
        super(scene);
    }
}
