/*
 * When an animation finishes, removes Menu.currentSprite from Menu.sprites and then calls
 * Menu.onDeactivate.
 */
package com.cybetix.game;

import com.zalrovex.lib.sprite.AnimationListener;

final class RemoveSpriteCallback implements AnimationListener {

    final Scene owner;

    RemoveSpriteCallback(Scene owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onFinished() {
        Menu.sprites.remove(Menu.currentSprite);
        Menu.onDeactivate();
        return true;
    }
}
