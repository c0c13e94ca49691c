package com.cybetix.game;

/**
 * The level 4 tutorial panel has faded: the tip that closes it appears.
 */
final class TutorialFourEndCallback extends TutorialOneEndCallback {

    TutorialFourEndCallback(BubbleGameScene scene) {
        super(scene);
    }
}
