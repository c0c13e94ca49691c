package com.cybetix.game;

/**
 * The second frame of the level 2 tutorial panel is shown: the pointing hint appears again.
 */
final class TutorialTwoStartCallback extends TutorialOneStartCallback {

    TutorialTwoStartCallback(BubbleGameScene scene) {
        super(scene);
    }
}
