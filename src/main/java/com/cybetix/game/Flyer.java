package com.cybetix.game;

import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * A star that flies to the star marker just reached.
 */
final class Flyer extends Widget {

    Flyer() {
        super(null);
        setAnimation(ResourceLoader.load("effect", 0));
    }
}
