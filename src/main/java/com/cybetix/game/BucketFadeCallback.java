package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.sprite.Widget;

/**
 * Hides a bucket part (lid, back or body) once it has faded out at the start of the extra stage,
 * which has no buckets.
 */
class BucketFadeCallback implements TweenCallback {

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ((Widget) ((Tween) source).getTarget()).setVisible(false);
    }
}
