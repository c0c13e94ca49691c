package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

/**
 * A spring sprite that can slide to the guide sprite, or drop and drift sideways.
 */
public final class Spring extends Widget {

    /**
     * These kinds double as animator states. SpringBounceCallback applies KIND_CENTER.
     */
    public static short KIND_LEFT = 0;
    public static short KIND_RIGHT = 1;
    public static short KIND_CENTER = 2;
    public boolean moving = false;
    /**
     * speed adds to swing every frame, and swing adds to x every frame, so the drift speeds up.
     * After 100 frames it moves 0.5 pixels per frame.
     */
    public float speed = 0.005f;
    public float swing = 0;
    public float baseSwing = 0;

    public Spring(float x, float y, short type) {
        super(null);
	setAnimation(ResourceLoader.load("spring", type));
            try {
                Frame frame = animator.sheet.getFrame(0, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        this.x = x;
        this.y = y;
    }

    /**
     * Does nothing while guideSprite is null. Otherwise the guide shifts 100 right, this target
     * follows it, and SpringSlideBackCallback shifts the guide back.
     */
    public final void slideToTarget(Spring target) {
	if (GameScreen.guideSprite != null) {
	    Tween.to(GameScreen.guideSprite, 0, 0.5f)
	    .target(GameScreen.guideSprite.x + 100, GameScreen.guideSprite.y)
	    .start(GameHelper.tweenManager)
	    .setCallback(new SpringSlideCallback(this, target));
	}
    }

    /**
     * Drifts the spring sideways between the screen edges while it is moving.
     */
    @Override
    public final void draw(SpriteBatch render, float x, float y) {
	super.draw(render, x, y);

	if (moving) {
	    swing += speed;
	    // Crossing 440 or 0 clamps the position, resets swing and reverses the direction.
	    if (this.x > 440) {
		this.x = 440;
		swing = 0;
		speed = -0.005f;
	    }

	    if (this.x < 0) {
		this.x = 0;
		swing = 0;
		speed = 0.005f;
	    }

	    setPosition(this.x + swing, this.y);
	}
    }

    /**
     * This acts on target, not this spring. SpringBounceCallback then sets it at y 720 and starts
     * its drift.
     */
    public final void bounceFrom(Spring target) {
	Tween.to(target, 0, 2.0f)
	.target(target.x, 680.0f)
	.start(GameHelper.tweenManager)
	.setCallback(new SpringBounceCallback(this, target));
    }
}
