package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * Clears the ring bubbles once the animation has finished.
 */
final class ClearTilesCallback implements AnimationListener {

    final PuzzleBubble game;

    ClearTilesCallback(PuzzleBubble game) {
        this.game = game;
    }

    @Override
    public final boolean onFinished() {
        // Empties the whole shared ring list, not only the bubbles from this animation.
        BubbleGameScene.overlaySprites.clear();
        return true;
    }
}
