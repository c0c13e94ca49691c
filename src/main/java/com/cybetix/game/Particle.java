package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * A short particle burst (a broken cage) that plays once and fades out.
 */
public class Particle extends Widget {

    public Particle() {
        super(null);
        setAnimation(ResourceLoader.load("particle", 0));
        setSize(40, 40);
    }

    /** Plays the effect (an animation, or the default one) once and fades the particle out. */
    public void start(Particle self, Object effect) {
        if (effect instanceof Widget && ((Widget) effect).animator != null) {
            self.setAnimation(((Widget) effect).animator);
        }
        self.animator.setFrames((byte) 2, new short[]{1});
        Tween.to(self, 3, 0.8f).target(0.0f).start(GameHelper.tweenManager);
    }
}
