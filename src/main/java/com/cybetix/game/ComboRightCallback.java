/*
 * Sends the right combo banner back out once its slide-in ends; unlike the left one, it leaves
 * comboShown untouched.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;

import com.gameui.form.GameForm;
import com.zalrovex.lib.GameHelper;

/**
 * The right combo banner has slid in: it slides out again.
 */
final class ComboRightCallback implements TweenCallback {

    final BubbleGameScene scene;

    ComboRightCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Moves it to x 680 in half a second at its current height.
        Tween.to(GameForm.comboBannerRight, 0, 0.5F).target(680.0F, GameForm.comboBannerRight.y).start(GameHelper.tweenManager);
    }
}
