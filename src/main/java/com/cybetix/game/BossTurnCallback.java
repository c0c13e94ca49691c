/*
 * Runs when a boss animation finishes. It switches the boss to bossFrog animation 3 with a
 * one-entry frame list and attaches a ShuffleCallback under listener key 2, so the grid refill
 * runs after this animation. It also sets sceneVisible.
 */
package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.widget.ResourceLoader;

final class BossTurnCallback implements AnimationListener {

    final PuzzleBubble game;

    BossTurnCallback(PuzzleBubble game) {
        this.game = game;
    }

    @Override
    public final boolean onFinished() {
        BubbleGameScene.bossBubble.sprite.setAnimation(ResourceLoader.load("bossFrog", 3));
        BubbleGameScene.bossBubble.sprite.animator.setState((short) 3);

        BubbleGameScene.bossBubble.sprite.animator.setFrames((byte) 2,
                new short[]{1});

        // ShuffleCallback puts the boss back on animation 0 and re-enables input when it runs.
        BubbleGameScene.bossBubble.sprite.setListener(2, new ShuffleCallback(this));

        BubbleGameScene.sceneVisible = true;
        return true;
    }
}
