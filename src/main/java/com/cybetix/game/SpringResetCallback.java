package com.cybetix.game;

import aurelienribon.tweenengine.g;
import aurelienribon.tweenengine.k;

import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;

final class SpringResetCallback implements k {

    final SpringSlideCallback owner;
    private final Spring spring;

    SpringResetCallback(SpringSlideCallback owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    @Override
    public final void a() {
        // Alpha 0 hides the spring but leaves it in place.
        spring.setAlpha(0.0f);
        // The count rises once per completed slide, and the labels then show the current score
        // with it.
        GameState.springCount++;
        BubbleGameScene.updateScoreLabels(BubbleGameScene.score, GameState.springCount);

        ((g) g.a(GameScreen.guideSprite, 3, 0.5f).c(1.0f)
                .a(GameHelper.defaultEase))
                .a(new SpringSlideBackCallback(this));
    }
}
