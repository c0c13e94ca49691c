/*
 * Runs when the boss sprite's attack animation finishes, through the listener that
 * BossStepCallback attaches. It starts a tween on the boss sprite and puts the boss back on
 * bossFrog animation 0. It then spawns a Debris effect at the centre of the target bubble and
 * takes that bubble out of the scene and out of the grid. Everything it touches is static state in
 * BubbleGameScene, and the scene flags are set last.
 */
package com.cybetix.game;

import android.graphics.Point;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.widget.ResourceLoader;

final class BossHitCallback implements AnimationListener {

    final BossStepCallback step;
    private final PuzzleBubble target;

    BossHitCallback(BossStepCallback step, PuzzleBubble target) {
        this.step = step;
        this.target = target;
    }

    @Override
    public final boolean onFinished() {
        // Tween type 2 on the boss sprite, to 0.0 over 0.5 seconds, through the shared tween
        // manager.
        Tween.to(BubbleGameScene.bossBubble.sprite, 2, 0.5f).target(0.0f)
             .start(GameHelper.tweenManager);

        BubbleGameScene.bossBubble.sprite.setAnimation(ResourceLoader.load("bossFrog", 0));
        BubbleGameScene.bossBubble.sprite.animator.setState((short) 0);

        // Debris is centred on the target: with target.x 100 and bubbleSize 32, x is 116.
        Debris debris = new Debris(target.x + BubbleGameScene.bubbleSize / 2, target.y + BubbleGameScene.bubbleSize / 2);
        debris.start(debris);
        BubbleGameScene.hitEffects.addElement(debris);

        // The type is released and the bubble is removed from the active set before its grid cell
        // is cleared.
        target.releaseType();
        BubbleGameScene.removeActive(target);
        // Remove stuff from the bubble array
        Point cell = target.gridPosition();
        // The grid is indexed [column][row], as gridPosition returns x and y.
        BubbleGameScene.bubbleGrid[cell.x][cell.y] = null;
        // Rising and input are turned back on only after the hit has been fully applied.
        BubbleGameScene.isStackRising = true;
        BubbleGameScene.inputEnabled = true;

        return true;
    }
}
