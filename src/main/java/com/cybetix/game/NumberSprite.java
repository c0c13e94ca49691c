/*
 * Widget showing UI_number animation 9, sized from frame 9 and moved so that its initial position
 * becomes its centre.
 */
package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

public final class NumberSprite extends Widget {

    public NumberSprite() {
        super(null);
	setAnimation(ResourceLoader.load("UI_number", 9));
            try {
                Frame frame = animator.sheet.getFrame(9, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // The shift is relative to whatever x and y were before: a width of 20 moves it 10 to the
        // left.
        x -= width / 2;
        y -= height / 2;
    }
}
