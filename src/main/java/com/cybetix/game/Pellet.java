package com.cybetix.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * One dot of the launcher's aim guide; its frame is the shot colour.
 */
public class Pellet extends Widget {

    public boolean animating = false;

    public Pellet() {
        super(null);
        setAnimation(ResourceLoader.load("pellet", 0));
        setSize(12, 12);
    }

    public void render(SpriteBatch batch) {
        draw(batch, x - width / 2, y - height / 2);
    }
}
