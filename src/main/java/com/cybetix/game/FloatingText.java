package com.cybetix.game;

import com.zalrovex.lib.sprite.Widget;

/**
 * A text that floats over the board; the scene draws those in textEffects until they have faded.
 */
public class FloatingText extends Widget {

    public FloatingText() {
        super(null);
    }
}
