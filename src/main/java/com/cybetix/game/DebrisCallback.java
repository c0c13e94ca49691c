package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * Hides a lid's debris once its animation has played, so the scene drops it from its list.
 */
final class DebrisCallback implements AnimationListener {

    private final Debris debris;

    DebrisCallback(Debris owner, Debris debris) {
        this.debris = debris;
    }

    @Override
    public boolean onFinished() {
        debris.setAlpha(0.0f);
        return true;
    }
}
