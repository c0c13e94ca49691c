package com.cybetix.game;

import android.graphics.Point;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * Removes the boss bubble from the grid once its animation has finished.
 */
final class RemoveBallCallback implements AnimationListener {

    final PuzzleBubble ball;

    RemoveBallCallback(PuzzleBubble ball) {
        this.ball = ball;
    }

    @Override
    public final boolean onFinished() {
        // gridPosition is read after releaseType and removeActive, so it must still return the
        // boss's cell.
        BubbleGameScene.bossBubble.releaseType();
        BubbleGameScene.removeActive(BubbleGameScene.bossBubble);
        Point p = BubbleGameScene.bossBubble.gridPosition();
        BubbleGameScene.bubbleGrid[p.x][p.y] = null;

        // Decremented once per finished animation, with no floor at zero.
        GameState.bossCount--;

        // Restores visibility, stack rising and input together.
        BubbleGameScene.sceneVisible = true;
        BubbleGameScene.isStackRising = true;
        BubbleGameScene.inputEnabled = true;
        return true;
    }
}
