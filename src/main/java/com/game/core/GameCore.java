package com.game.core;

import com.zalrovex.lib.sprite.Widget;

/**
 * The cage effect of the game screen (child "cageEffect" of its layout) that cage particles show.
 */
public final class GameCore {

    public static Widget cageEffect;
}
