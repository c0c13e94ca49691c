/*
 * A screen that animates a bar sliding right, clipped to its label's bounds, and draws the label
 * over it. onLoad takes the bar and the label out of the children, so the base draw skips them and
 * this draw paints them itself. onShow puts the bar back at its start position.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;

public final class ScrollBar extends Screen {
	float	startX;
	Widget	bar, label;

	public ScrollBar(Widget paramWidget) {
		super(paramWidget);
	}

	@Override
	public final void draw(SpriteBatch paramSpriteBatch, float paramFloat1, float paramFloat2) {
		super.draw(paramSpriteBatch, paramFloat1, paramFloat2);
		if (this.bar != null) {
			// the moving bar is clipped to the label's area, when there is a label
			if (this.label != null)
				GameHelper.beginClip(paramSpriteBatch, this.label.x, this.label.y, this.label.width, this.label.height);
			// The bar moves 10 units per draw and wraps back to startX once it passes two bar
			// widths. With startX 100 and width 50, it resets as soon as x exceeds 200.
			this.bar.x += 10.0F;
			if (this.bar.x > this.startX + this.bar.width * 2.0F)
				this.bar.x = this.startX;
			this.bar.draw(paramSpriteBatch, this.bar.x, this.bar.y);
			if (this.label != null)
				GameHelper.endClip(paramSpriteBatch);
		}
		if (this.label != null)
			this.label.draw(paramSpriteBatch, this.label.x, this.label.y);
	}

	@Override
	public final void onShow() {
		if (this.bar != null)
			this.bar.setPosition(this.startX, this.bar.y);
	}

	@Override
	public final void onLoad() {
		this.bar = findChild("bar");
		this.label = findChild("label");
		if (this.label != null)
			removeChild(this.label);
		if (this.bar != null) {
			removeChild(this.bar);
			this.startX = this.bar.x;
		}
	}
}
