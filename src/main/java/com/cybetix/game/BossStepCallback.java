/*
 * Tween callback that starts the boss's attack. When its tween fires, it switches the boss sprite
 * to bossFrog animation 2 and sets its frame list. It then registers a BossHitCallback under
 * listener key 2, which carries the same target into the hit step.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.widget.ResourceLoader;

/**
 * Plays the boss frog's attack animation once the tween has finished.
 */
final class BossStepCallback implements TweenCallback {

    final PuzzleBubble boss;
    private final PuzzleBubble target;

    BossStepCallback(PuzzleBubble boss, PuzzleBubble target) {
        this.boss = boss;
        this.target = target;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.bossBubble.sprite.setAnimation(ResourceLoader.load("bossFrog", 2));
        BubbleGameScene.bossBubble.sprite.animator.setState((short) 2);
        BubbleGameScene.bossBubble.sprite.animator.setFrames((byte) 2,
                new short[]{1});

        // The target is handed on so that BossHitCallback removes the same bubble the boss aimed
        // at.
        BubbleGameScene.bossBubble.sprite.setListener(2, new BossHitCallback(this, target));
    }
}
