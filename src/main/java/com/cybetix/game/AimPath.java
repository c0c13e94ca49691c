/*
 * A marker sprite whose pulse runs endlessly once play starts its tween.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The marker beside a drop bubble (types 48-54); it sways sideways by offsetX.
 */
public class AimPath extends Widget {

    public float offsetX = 0;
    public final PuzzleBubble owner;

    public AimPath(float x, float y, PuzzleBubble owner) {
        super(null);
        this.owner = owner;
        setAnimation(ResourceLoader.load("marker", 0));
        setSize(20, 20);
        setPosition(x, y);
    }

    public void play(AimPath self) {
        // Type 3 is what Debris and ComboText tween to 0 to fade; here it yoyos to 0.6 and back
        // every half second, forever.
        Tween.to(self, 3, 0.5f).target(0.6f).repeatYoyo(Tween.INFINITY, 0).start(GameHelper.tweenManager);
    }
}
