package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Hides a glow once it has floated off the top, so the scene drops it from its list.
 */
final class GlowCallback implements TweenCallback {

    private final Glow glow;

    GlowCallback(Glow owner, Glow glow) {
        this.glow = glow;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        glow.setAlpha(0.0f);
    }
}
