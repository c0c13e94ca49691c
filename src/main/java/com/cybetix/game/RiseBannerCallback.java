package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;

/**
 * The mode banner has reached the centre after the first lowering of a STOP stage: it leaves and play starts.
 */
class RiseBannerCallback implements TweenCallback {

    final BubbleGameScene scene;

    RiseBannerCallback(BubbleGameScene scene) {
        this.scene = scene;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        Tween.to(BubbleGameScene.modeBanner, 0, 0.5F).target(ScreenConfig.CONF_SCREEN_WIDTH / 2, -ScreenConfig.CONF_SCREEN_HEIGHT).start(GameHelper.tweenManager);
        if (BubbleGameScene.bannerDecor != null) {
            Tween.to(BubbleGameScene.bannerDecor, 0, 0.5F).target(-ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT * 0.5F).start(GameHelper.tweenManager);
        }
        BubbleGameScene.isStackRising = true;
        // The extra stage shows no tutorial (resetState has dropped its panels): play starts at once.
        if (BubbleGameScene.stageKind == 1) {
            BubbleGameScene.gameRunning = true;
        } else {
            BubbleGameScene.startTutorial(scene);
        }
    }
}
