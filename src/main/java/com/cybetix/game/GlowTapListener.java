package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * The tapped glow has played its collect animation: it leaves the board and taps are taken again.
 */
final class GlowTapListener implements AnimationListener {

    final BubbleGameScene scene;
    final Glow glow;

    GlowTapListener(BubbleGameScene scene, Glow glow) {
        this.scene = scene;
        this.glow = glow;
    }

    @Override
    public final boolean onFinished() {
        BubbleGameScene.glowEffects.remove(glow);
        BubbleGameScene.hitHandled = false;
        return true;
    }
}
