package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.gameui.form.GameForm;

/**
 * Hides bucket lid three once it has faded out at the start of the extra stage, which has no buckets.
 */
final class LidThreeFadeCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        GameForm.bucketLidThree.setVisible(false);
    }
}
