package com.cybetix.game;

import aurelienribon.tweenengine.g;

import com.badlogic.gdx.graphics.g2d.n;
import com.cybetix.app.main.GameScreen;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.SpriteFactory;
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
     * speed adds to swing every frame, and swing adds to posX every frame, so the drift speeds up.
     * After 100 frames it moves 0.5 pixels per frame.
     */
    public float speed = 0.005f;
    public float swing = 0;
    public float baseSwing = 0;

    public Spring(float x, float y, short type) {
        super(null);
	setSprite(SpriteFactory.create("spring", type));
            try {
                Frame frame = ((ServiceBridge) animator).sheet.getFrame(0, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        posX = x;
        posY = y;
    }

    /**
     * Does nothing while guideSprite is null. Otherwise the guide shifts 100 right, this target
     * follows it, and SpringSlideBackCallback shifts the guide back.
     */
    public final void slideToTarget(Spring target) {
	if (GameScreen.guideSprite != null) {
	    ((g) g.a(GameScreen.guideSprite, 0, 0.5f)
	    .a(GameScreen.guideSprite.posX + 100, GameScreen.guideSprite.posY)
	    .a(GameHelper.defaultEase))
	    .a(new SpringSlideCallback(this, target));
	}
    }

    /**
     * Drifts the spring sideways between the screen edges while it is moving.
     */
    @Override
    public final void draw(n render, float x, float y) {
	super.draw(render, x, y);

	if (moving) {
	    swing += speed;
	    // Crossing 440 or 0 clamps the position, resets swing and reverses the direction.
	    if (posX > 440) {
		posX = 440;
		swing = 0;
		speed = -0.005f;
	    }

	    if (posX < 0) {
		posX = 0;
		swing = 0;
		speed = 0.005f;
	    }

	    setPosition(posX + swing, posY);
	}
    }

    /**
     * This acts on target, not this spring. SpringBounceCallback then sets it at y 720 and starts
     * its drift.
     */
    public final void bounceFrom(Spring target) {
	((g) g.a(target, 0, 2.0f)
	.a(target.posX, 680.0f)
	.a(GameHelper.defaultEase))
	.a(new SpringBounceCallback(this, target));
    }
}
