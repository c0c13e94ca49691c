package com.cybetix.game;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringSlideBackCallback implements k {

    final SpringResetCallback owner;

    SpringSlideBackCallback(SpringResetCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void a() {
        // Reverses the 100-pixel shift made in Spring.slideToTarget, measured from the guide's
        // current position.
        g.a(GameScreen.guideSprite, 0, 0.5f)
                .a(GameScreen.guideSprite.posX - 100, GameScreen.guideSprite.posY)
                .a(GameHelper.defaultEase);
    }
}
