/*
 * Game object that draws its bubble centred inside its bounds.
 */
package com.cybetix.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Draws a bubble at the centre of its bounds.
 */
public final class CenteredSprite extends GameObject
{
	private Bubble bubble;

	public final void setBubble(final Bubble bubble)
	{
		// Must be called before draw, because draw dereferences bubble.
		this.bubble = bubble;
	}

	@Override
	public final void draw(final SpriteBatch canvas)
	{
                // The halves are taken with shifts: with left 10 and width 32, x is 26.
                bubble.drawCentered(canvas, bounds.left + (bounds.width() >> 1), bounds.top + (bounds.height() >> 1));
	}

	protected CenteredSprite()
	{
		super(null);
	}
}
