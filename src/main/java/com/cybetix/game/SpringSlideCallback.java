package com.cybetix.game;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringSlideCallback implements k {

    final Spring owner;
    private final Spring spring;

    SpringSlideCallback(Spring owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    /**
     * Sends the spring to the guide's position as it is when this runs.
     */
    @Override
    public final void a() {
        ((g) g.a(spring, 0, 0.5f)
                .a(GameScreen.guideSprite.posX, GameScreen.guideSprite.posY)
                .a(GameHelper.defaultEase))
                .a(new SpringResetCallback(this, spring));
    }
}
