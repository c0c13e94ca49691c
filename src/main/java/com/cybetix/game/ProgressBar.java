package com.cybetix.game;

import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * Shows how far the stack has been pushed down (the stack pressure).
 */
final class ProgressBar extends Widget {

    ProgressBar() {
        super(null);
        setAnimation(ResourceLoader.load("loading", 2));
        setPosition(0.0F, 76.0F);
    }

    /**
     * The bar is full at steps * 10 units of pressure and empty at none.
     */
    final void setProgress(int steps, float pressure) {
        float fill = pressure / (steps * 10.0F);
        setOrigin(0.0F, 0.0F);
        scaleX = fill < 0.0F ? 0.0F : fill > 1.0F ? 1.0F : fill;
    }
}
