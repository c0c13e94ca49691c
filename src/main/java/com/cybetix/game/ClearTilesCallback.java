package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * Clears the lightning sprites once the animation has finished.
 */
final class ClearTilesCallback implements AnimationListener {

    final PuzzleBubble game;

    ClearTilesCallback(PuzzleBubble game) {
        this.game = game;
    }

    @Override
    public final boolean onFinished() {
        // Empties the whole shared overlay list, not only the sprite of this animation.
        BubbleGameScene.overlaySprites.clear();
        return true;
    }
}
