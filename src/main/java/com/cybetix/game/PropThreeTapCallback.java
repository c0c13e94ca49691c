package com.cybetix.game;

/**
 * The tapped prop button 3 has scaled back: its prop is used.
 */
final class PropThreeTapCallback extends PropOneTapCallback {

    PropThreeTapCallback(BubbleGameScene scene) {
        super(scene, 2);
    }
}
