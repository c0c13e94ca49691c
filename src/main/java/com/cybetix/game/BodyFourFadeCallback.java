package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.gameui.form.GameForm;

/**
 * Hides bucket body four once it has faded out at the start of the extra stage, which has no buckets.
 */
final class BodyFourFadeCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        GameForm.bucketBodyFour.setVisible(false);
    }
}
