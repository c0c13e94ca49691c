package com.cybetix.game;

/**
 * The level 3 tutorial panel has faded: the tip that closes it appears.
 */
final class TutorialThreeEndCallback extends TutorialOneEndCallback {

    TutorialThreeEndCallback(BubbleGameScene scene) {
        super(scene);
    }
}
