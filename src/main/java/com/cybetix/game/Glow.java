package com.cybetix.game;

import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The bonus bubble that floats up after a long combo; tapping it plays animation 57.
 */
public class Glow extends Widget {

    public Glow() {
        super(null);
        setAnimation(ResourceLoader.load("balls", 56));
        try {
            Frame frame = animator.sheet.getFrame(0, false);
            setSize(frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // starts centred at the bottom edge; PuzzleBubble floats it up from there
        setPosition(ScreenConfig.CONF_SCREEN_WIDTH / 2 - width / 2, ScreenConfig.CONF_SCREEN_HEIGHT);
    }
}
