/*
 * Widget showing frame 0 of the loading animation, sized from that frame and centred on the point
 * (240, 700).
 */
package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

public final class LoadingScreen extends Widget {

    public LoadingScreen () {
        super(null);
        setAnimation(ResourceLoader.load("loading", 0));
            // If the frame lookup fails, the trace is printed and centring uses the default size.
            try {
                Frame frame = animator.sheet.getFrame(0, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Centres the sprite on (240, 700). With width 200, x is 140.
        x = 240 - width / 2;
        y = 700 - height / 2;
    }
}
