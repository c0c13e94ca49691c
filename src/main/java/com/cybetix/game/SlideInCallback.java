package com.cybetix.game;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SlideInCallback implements k {

    final PuzzleBubble game;

    SlideInCallback(PuzzleBubble game) {
	this.game = game;
    }

    /**
     * Chains a second tween on the guide sprite. SlideBackCallback then moves it 250 pixels left.
     */
    @Override
    public final void a() {
	((g) g.a(GameScreen.guideSprite, 3, 0.5f).c(1.0f)
	.a(GameHelper.defaultEase))
	.a(new SlideBackCallback(this));
    }
}
