/*
 * Second step of the spring collection chain, after the guide slides in. It tweens the spring to
 * the guide sprite's current position over 0.5 seconds, then hands on to SpringResetCallback.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringSlideCallback implements TweenCallback {

    final Spring owner;
    private final Spring spring;

    SpringSlideCallback(Spring owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // The target is the guide's position when this fires, after its +100 slide.
        Tween.to(spring, 0, 0.5f)
                .target(GameScreen.guideSprite.x, GameScreen.guideSprite.y)
                .start(GameHelper.tweenManager)
                .setCallback(new SpringResetCallback(this, spring));
    }
}
