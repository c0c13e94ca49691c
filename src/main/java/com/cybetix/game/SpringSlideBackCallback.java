/*
 * Last step of the spring collection chain. It moves the guide sprite 100 to the left over 0.5
 * seconds, undoing the +100 from Spring.slideToTarget when nothing else has moved it.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringSlideBackCallback implements TweenCallback {

    final SpringResetCallback owner;

    SpringSlideBackCallback(SpringResetCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(GameScreen.guideSprite, 0, 0.5f)
                .target(GameScreen.guideSprite.x - 100, GameScreen.guideSprite.y)
                .start(GameHelper.tweenManager);
    }
}
