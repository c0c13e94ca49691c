package com.cybetix.game;

import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The line near the bottom of the board that the stack must not reach; the scene shows one of
 * two of them by how low the stack is.
 */
final class Boundary extends Widget {

    private final String sheet;

    Boundary(String sheet) {
        super(null);
        this.sheet = sheet;
    }

    /**
     * Loads the line's sprite and places it across the board just above the bottom line.
     */
    final void init() {
        setAnimation(ResourceLoader.load(sheet, 0));
        setPosition(0.0F, GameState.bottomLine - 20);
    }
}
