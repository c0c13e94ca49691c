package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;

/**
 * The mode banner has reached the centre after the intro ascent: it leaves and play starts.
 */
final class LandBannerCallback implements TweenCallback {

    final BubbleGameScene scene;

    LandBannerCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        Tween.to(BubbleGameScene.modeBanner, 0, 0.5F).target(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT).start(GameHelper.tweenManager);
        if (BubbleGameScene.bannerDecor != null) {
            Tween.to(BubbleGameScene.bannerDecor, 0, 0.5F).target(-ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F).start(GameHelper.tweenManager);
        }
        // The extra stage and DOWN stages keep descending, which only advanceDropPhase does while
        // lowerMode is on.
        if (BubbleGameScene.stageKind == 1 || BubbleGameScene.gameMode.equals("DOWN")) {
            BubbleGameScene.lowerMode = true;
        }

        if (BubbleGameScene.stageKind == 1) {
            BubbleGameScene.canAim = true;
        }

        BubbleGameScene.isStackRising = true;
        BubbleGameScene.startTutorial(scene);
    }
}
