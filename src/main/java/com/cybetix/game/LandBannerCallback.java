package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;

/**
 * The mode banner has reached the centre after the intro ascent: it leaves and play starts.
 */
final class LandBannerCallback extends RiseBannerCallback {

    LandBannerCallback(BubbleGameScene scene) {
        super(scene);
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        // Every stage but the main STOP stage lands here and keeps descending, which only
        // advanceDropPhase does while lowerMode is on.
        BubbleGameScene.lowerMode = true;

        if (BubbleGameScene.stageKind == 1) {
            BubbleGameScene.canAim = true;
        }

        super.onEvent(type, source);
    }
}
