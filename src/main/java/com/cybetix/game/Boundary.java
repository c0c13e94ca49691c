package com.cybetix.game;

import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The line near the bottom of the board that the stack must not reach; the scene shows one of
 * two of them ("boundary", "boundary2") by how low the stack is.
 */
final class Boundary extends Widget {

    Boundary(String name) {
        super(null);
        this.name = name;
    }

    /**
     * Loads the line's sprite and places it across the board just above the bottom line.
     */
    final void init() {
        setAnimation(ResourceLoader.load("UI_gameform", name.equals("boundary") ? 21 : 22));
        setSize(ScreenConfig.CONF_SCREEN_WIDTH, 6);
        setPosition(0.0F, GameState.bottomLine - 20);
    }
}
