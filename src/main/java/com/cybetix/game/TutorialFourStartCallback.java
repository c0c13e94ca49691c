package com.cybetix.game;

/**
 * The second frame of the level 4 tutorial panel is shown: the pointing hint appears again.
 */
final class TutorialFourStartCallback extends TutorialOneStartCallback {

    TutorialFourStartCallback(BubbleGameScene scene) {
        super(scene);
    }
}
