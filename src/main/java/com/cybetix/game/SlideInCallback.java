/*
 * First step of a guide-sprite chain. When its tween ends, it runs a 0.5-second type-3 tween on
 * GameScreen.guideSprite to 1.0, then hands on to SlideBackCallback.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SlideInCallback implements TweenCallback {

    final PuzzleBubble game;

    SlideInCallback(PuzzleBubble game) {
	this.game = game;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
	Tween.to(GameScreen.guideSprite, 3, 0.5f).target(1.0f)
	.start(GameHelper.tweenManager)
	.setCallback(new SlideBackCallback(this));
    }
}
