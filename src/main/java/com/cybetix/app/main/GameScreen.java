package com.cybetix.app.main;

import com.zalrovex.lib.sprite.Widget;

/**
 * The guide panel of the game screen (child "guide" of its layout) that slides in beside the board.
 */
public final class GameScreen {

    public static Widget guideSprite;
}
