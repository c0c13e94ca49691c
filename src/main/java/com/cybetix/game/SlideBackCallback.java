/*
 * Second step of the chain SlideInCallback starts. When its tween ends, it moves
 * GameScreen.guideSprite 250 to the left over 0.5 seconds and leaves y as it is.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SlideBackCallback implements TweenCallback {

    final SlideInCallback parent;

    SlideBackCallback(SlideInCallback parent) {
	this.parent = parent;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
	// The target is read when the callback fires: a guide at x 300 ends at 50.
	Tween.to(GameScreen.guideSprite, 0, 0.5f)
	.target(GameScreen.guideSprite.x - 250, GameScreen.guideSprite.y)
	.start(GameHelper.tweenManager);
    }
}
