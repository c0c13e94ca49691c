/*
 * Sends the left combo banner back out once its slide-in tween ends, and lowers the scene's shown
 * flag.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;

import com.gameui.form.GameForm;
import com.zalrovex.lib.GameHelper;

/**
 * The left combo banner has slid in: it slides out again.
 */
final class ComboLeftCallback implements TweenCallback {

    final BubbleGameScene scene;

    ComboLeftCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Moves it to x -200, left of the screen edge, over half a second at its current height.
        Tween.to(GameForm.comboBannerLeft, 0, 0.5F).target(-200.0F, GameForm.comboBannerLeft.y).start(GameHelper.tweenManager);
        // Cleared at once, while the banner is still sliding out.
        BubbleGameScene.comboShown = false;
    }
}
