package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.gameui.form.GameForm;

/**
 * Hides bucket back two once it has faded out at the start of the extra stage, which has no buckets.
 */
final class BackTwoFadeCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        GameForm.bucketBackTwo.setVisible(false);
    }
}
