package com.cybetix.game;

/**
 * The level 2 tutorial panel has faded: the tip that closes it appears.
 */
final class TutorialTwoEndCallback extends TutorialOneEndCallback {

    TutorialTwoEndCallback(BubbleGameScene scene) {
        super(scene);
    }
}
