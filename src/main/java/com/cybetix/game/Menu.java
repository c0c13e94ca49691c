package com.cybetix.game;

import java.util.Vector;

/**
 * The menu sprites that RemoveSpriteCallback takes away once their animation ends.
 */
final class Menu {

    static Vector sprites = new Vector();
    static Object currentSprite;

    static void onDeactivate() {
        currentSprite = null;
    }
}
