/*
 * Third step of the spring collection chain. When the spring reaches the guide sprite, it hides
 * the spring and counts the drop. It then refreshes the score labels and runs a type-3 tween on
 * the guide, after which SpringSlideBackCallback moves the guide back.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringResetCallback implements TweenCallback {

    final SpringSlideCallback owner;
    private final Spring spring;

    SpringResetCallback(SpringSlideCallback owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        spring.setAlpha(0.0f);
        // The count is raised before the labels are refreshed, so they show the new total.
        GameState.dropsCollected++;
        BubbleGameScene.updateScoreLabels(BubbleGameScene.score, GameState.dropsCollected);

        Tween.to(GameScreen.guideSprite, 3, 0.5f).target(1.0f)
                .start(GameHelper.tweenManager)
                .setCallback(new SpringSlideBackCallback(this));
    }
}
