/*
 * Runs when the drop tween from Spring.bounceFrom ends. It moves the spring 20 to the right and to
 * y 720 and switches it to the centre kind. It then picks a drift direction and starts the
 * sideways drift that Spring.draw carries out.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;


final class SpringBounceCallback implements TweenCallback {

    final Spring owner;
    private final Spring spring;

    SpringBounceCallback(Spring owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    @Override
    public final void onEvent(int type, BaseTween<?> source) {
        spring.setPosition(spring.x + 20, 720.0f);

        spring.animator.setState(Spring.KIND_CENTER);

        // On the right half the spring drifts right: at x 300 the speed is +0.005 until it reaches
        // 440.
        if (spring.x > 240) {
            spring.speed = 0.005f;
        } else {
            spring.speed = -0.005f;
        }
        spring.moving = true;
    }
}
