package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * The bomb animation has played once: the bomb is no longer drawn.
 */
final class BombAnimationListener implements AnimationListener {

    @Override
    public final boolean onFinished() {
        BubbleGameScene.clearBombFlag();
        return true;
    }
}
