/*
 * Lays its children out as a grid with a fixed column count, drawing them row by row. A tap is
 * mapped to the cell under it using the template's size plus the gaps.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.util.GridMath;

public final class GridLayout extends Widget {
	byte		columns;
	byte		rows;
	short		gapX, gapY;
	Widget	template;

	@Override
	public final void draw(SpriteBatch batch, float x, float y) {
		short n = 0, r = 0;
		while (n < this.children.size) {
			Widget cell = this.children.get(n);
			// The column offset is n % columns times cell width plus gapX, and the row offset
			// grows by cell height plus gapY after each full row. With 3 columns, width 40 and
			// gapX 5, child 4 sits at x + 45 on the second row. columns must not be 0.
			cell.draw(batch, n % this.columns * (cell.width + this.gapX) + x, r
					+ y);
			n = (short) (n + 1);
			if (n % this.columns == 0)
				r = (short) (r + (cell.height + this.gapY));
		}
	}

	@Override
	public final Widget hit(float x, float y) {
		if ((x > (this.template.width + this.gapX) * this.columns)
				|| (y > (this.gapY + this.template.height) * this.rows))
			return null;
		// index of the cell under the point, from its row and column
		short index = (short) GridMath.toIndex((byte) (int) Math.floor(y / (this.template.height + this.gapY)),
				(byte) (int) Math.floor(x / (this.template.width + this.gapX)), this.columns);
		if (index >= this.children.size)
			return null;
		// The point is made local to the cell with modulo, so it can fall inside the gap. For
		// example, x 88 with width 40 and gap 5 gives 43.
		return this.children.get(index).hit(x % (this.template.width + this.gapX), y % (this.template.height + this.gapY));
	}

	protected GridLayout() {
		super(null);
	}
}
