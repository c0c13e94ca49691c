package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.gameui.form.GameForm;

/**
 * Hides bucket back five once it has faded out at the start of the extra stage, which has no buckets.
 */
final class BackFiveFadeCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        GameForm.bucketBackFive.setVisible(false);
    }
}
