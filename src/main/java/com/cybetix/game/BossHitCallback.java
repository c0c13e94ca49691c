package com.cybetix.game;

import android.graphics.Point;

import aurelienribon.tweenengine.g;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.SpriteFactory;

final class BossHitCallback implements AnimationListener {

    final BossStepCallback step;
    private final PuzzleBubble target;

    BossHitCallback(BossStepCallback step, PuzzleBubble target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final boolean onFinished() {
        g.a(BubbleGameScene.bossBubble.bossSprite, 2, 0.5f).c(0.0f)
             .a(GameHelper.defaultEase);

        // Returns the boss to sprite set 0 and state 0 after the attack.
        BubbleGameScene.bossBubble.bossSprite.setSprite(SpriteFactory.create("bossFrog", 0));
        ((ServiceBridge) BubbleGameScene.bossBubble.bossSprite.animator).setState((short) 0);

        // The debris starts at the centre of the target bubble.
        Debris debris = new Debris(target.posX + BubbleGameScene.bubbleSize / 2, target.posY + BubbleGameScene.bubbleSize / 2);
        debris.setParent(debris);
        BubbleGameScene.flyingFlyers.addElement(debris);

        target.destroy();
        BubbleGameScene.removeActive(target);
        // Remove stuff from the bubble array
        Point P = target.getGridPosition();
        BubbleGameScene.bubbleGrid[P.x][P.y] = null;
        // Ends the boss attack chain by resuming stack rising and input.
        BubbleGameScene.isStackRising = true;
        BubbleGameScene.inputEnabled = true;

        return true;
    }
}
