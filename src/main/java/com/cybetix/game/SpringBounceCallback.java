package com.cybetix.game;

import aurelienribon.tweenengine.k;

import com.zalrovex.lib.sprite.ServiceBridge;

final class SpringBounceCallback implements k {

    final Spring owner;
    private final Spring spring;

    SpringBounceCallback(Spring owner, Spring spring) {
        this.owner = owner;
        this.spring = spring;
    }

    @Override
    public final void a() {
        // Moves the spring 20 pixels right and down to y 720.
        spring.setPosition(spring.posX + 20, 720.0f);

        ((ServiceBridge) spring.animator).setState(Spring.KIND_CENTER);

        // A spring right of x 240 drifts right and any other drifts left.
        if (spring.posX > 240) {
            spring.speed = 0.005f;
        } else {
            spring.speed = -0.005f;
        }
        spring.moving = true;
    }
}
