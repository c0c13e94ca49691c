package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

/**
 * Lightning sprite centred vertically on the given height.
 */
public final class LightningSprite extends Widget {


    public LightningSprite(float y) {
        super(null);
	setAnimation(ResourceLoader.load("lightning", 0));
            try {
                Frame frame = animator.sheet.getFrame(0, false);
                // If the frame lookup throws, the trace is printed and construction continues with
                // the earlier size.
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        x = 0;
        // Centres the sprite vertically on y. With height 40 and y 300, y is 280.
        this.y = y - height / 2;
    }
}
