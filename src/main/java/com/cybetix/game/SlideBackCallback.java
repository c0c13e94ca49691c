package com.cybetix.game;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SlideBackCallback implements k {

    final SlideInCallback parent;

    SlideBackCallback(SlideInCallback parent) {
	this.parent = parent;
    }

    @Override
    public final void a() {
	// The offset is taken from the guide's position when this runs, not from where the slide
	// began.
	g.a(GameScreen.guideSprite, 0, 0.5f)
	.a(GameScreen.guideSprite.posX - 250, GameScreen.guideSprite.posY)
	.a(GameHelper.defaultEase);
    }
}
