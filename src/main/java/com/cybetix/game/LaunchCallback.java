/*
 * Tween callback that ends a guide-pellet highlight started by Launcher.draw. It clears the
 * pellet's animating flag, restores the state saved before the tween and moves nextShotIndex on.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;


/**
 * Restores a pellet's state once its tween has finished.
 */
final class LaunchCallback implements TweenCallback {

    final Launcher launcher;
    private final short color;

    LaunchCallback(Launcher launcher, short color) {
        this.launcher = launcher;
        this.color = color;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        ((Pellet) Launcher.shots.elementAt(Launcher.nextShotIndex)).animating = false;
        ((Pellet) Launcher.shots.elementAt(Launcher.nextShotIndex)).animator.setState(color);
        // Launcher.draw starts the next pellet's tween on the next frame and wraps the index back
        // to 0 after 29.
        Launcher.nextShotIndex++;
    }
}
