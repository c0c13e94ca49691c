package com.cybetix.game;

import android.graphics.Point;
import android.graphics.Rect;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * This is the base game object. Contains things that all game objects will
 * have.
 */
public abstract class GameObject {

    public static int TYPE_1 = 1;
    public static int TYPE_2 = 2;
    public static int TYPE_3 = 3;
    public static int TYPE_4 = 4;
    protected Rect bounds;
    private int state;

    public GameObject(final Rect bounds) {
        this.bounds = bounds;
        // state starts at -1.
        state = -1;
    }

    public final void moveTo(final Point point) {
        // clone rect
        bounds = new Rect(bounds);
        // move rect to point;
        bounds.offsetTo(point.x, point.y);
    }

    /**
     * Draws the object.
     *
     * @param canvas target to draw to
     */
    public abstract void draw(final SpriteBatch canvas);

    /**
     * Returns the live Rect. After moveTo, references taken earlier still show the old position.
     */
    public final Rect getBounds() {
        return bounds;
    }
}
