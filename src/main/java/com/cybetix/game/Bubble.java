package com.cybetix.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The sprite of one bubble type from the "balls" sheet; the animation index is the type.
 */
public class Bubble extends Widget {

    public Bubble(int x, int y, int type) {
        super(null);
        setAnimation(ResourceLoader.load("balls", type));
        try {
            Frame frame = animator.sheet.getFrame(0, false);
            setSize(frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPosition(x, y);
    }

    public void setType(int type) {
        animator.setState((short) type);
    }

    public void setBounds(int x, int y, int w, int h) {
        setPosition(x, y);
        setSize(w, h);
    }

    public void drawCentered(SpriteBatch batch, int cx, int cy) {
        draw(batch, cx - width / 2, cy - height / 2);
    }

    /** True when the point (px, py) lies inside the rectangle x, y, w, h. */
    public static boolean hitTest(int px, int py, float x, float y, float w, float h) {
        return px >= x && px <= x + w && py >= y && py <= y + h;
    }
}
