package com.cybetix.game;

/**
 * The tapped prop button 2 has scaled back: its prop is used.
 */
final class PropTwoTapCallback extends PropOneTapCallback {

    PropTwoTapCallback(BubbleGameScene scene) {
        super(scene, 1);
    }
}
