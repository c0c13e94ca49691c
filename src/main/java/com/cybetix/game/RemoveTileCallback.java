package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.sprite.Widget;

/**
 * Removes an effect sprite once its animation has finished.
 */
final class RemoveTileCallback implements AnimationListener {

    final PuzzleBubble game;
    private final Widget tile;

    RemoveTileCallback(PuzzleBubble game, Widget tile) {
        this.game = game;
        this.tile = tile;
    }

    @Override
    public final boolean onFinished() {
        // Removes this exact effect widget from the shared list and leaves the other entries.
        BubbleGameScene.overlaySprites.remove(tile);
        return true;
    }
}
