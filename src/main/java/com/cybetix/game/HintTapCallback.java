package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;

import com.gameui.form.GameForm;
import com.zalrovex.lib.GameHelper;

/**
 * The tapped prop offer has scaled back: the offered prop is used and the offer slides away.
 */
final class HintTapCallback implements TweenCallback {

    final BubbleGameScene scene;

    HintTapCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        BubbleGameScene.useProp(BubbleGameScene.hintIndex);
        GameForm.hintBall = null;
        Tween.to(GameForm.hintPanel, 0, 0.5F).target(GameForm.hintPanel.x + 200.0F, GameForm.hintPanel.y).start(GameHelper.tweenManager);
        BubbleGameScene.bubbleHandled = false;
    }
}
