package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

/**
 * Puts a bucket button back on its resting animation once its hit animation has played.
 */
final class UpgradeButtonCallback implements AnimationListener {

    private final UpgradeButton button;

    UpgradeButtonCallback(UpgradeButton owner, UpgradeButton button) {
        this.button = button;
    }

    @Override
    public boolean onFinished() {
        button.animator.setState((short) button.animIndex);
        button.triggered = false;
        return true;
    }
}
