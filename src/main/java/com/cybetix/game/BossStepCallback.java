package com.cybetix.game;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.SpriteFactory;

/**
 * Plays the boss frog's attack animation once the tween has finished.
 */
final class BossStepCallback implements k {

    final PuzzleBubble boss;
    private final PuzzleBubble target;

    BossStepCallback(PuzzleBubble boss, PuzzleBubble target) {
        this.boss = boss;
        this.target = target;
    }

    @Override
    public final void a() {
        // Switches the boss to sprite set 2 and state 2 before registering the listener, so
        // BossHitCallback fires when that animation ends. This always acts on the static
        // bossBubble.
        BubbleGameScene.bossBubble.bossSprite.setSprite(SpriteFactory.create("bossFrog", 2));
        ((ServiceBridge) BubbleGameScene.bossBubble.bossSprite.animator).setState((short) 2);
        ((ServiceBridge) BubbleGameScene.bossBubble.bossSprite.animator).setParams((byte) 2,
                new short[]{1});

        BubbleGameScene.bossBubble.bossSprite.setAnimationListener(2, new BossHitCallback(this, target));
    }
}
