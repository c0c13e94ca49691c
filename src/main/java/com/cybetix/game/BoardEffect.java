package com.cybetix.game;

import com.zalrovex.lib.sprite.Widget;

/**
 * An effect drawn over the board; the scene draws those in boardEffects.
 */
final class BoardEffect extends Widget {

    BoardEffect() {
        super(null);
    }
}
