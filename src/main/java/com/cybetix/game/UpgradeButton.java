/*
 * Upgrade button widget that uses UI_gameform animation and frame curButton for its image and
 * size. It is centred on the given point. level selects which row of upgradeCosts the button uses.
 */
package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

public final class UpgradeButton extends Widget {

    public int level = 0;
    public boolean enabled = false;
    public int cost = 0;
    public int count = 0;
    public boolean visible = true;
    public int active = 0;
    public boolean triggered = false;
    public int animIndex = 0;
    /**
     * Three rows of five costs. Level 1 reads 12, 18, 24, 30, 30, and a level outside 0 to 2 has
     * no row.
     */
    public int upgradeCosts[][] = new int[][]{
        {5, 10, 15, 20, 20}, {12, 18, 24, 30, 30}, {20, 27, 34, 41, 41}
    };

    public UpgradeButton(float x, float y, short curButton, int curUpgrade) {
        super(null);
	// level is the row of upgradeCosts this button pays from.
	level = curUpgrade;
	setAnimation(ResourceLoader.load("UI_gameform", curButton));
            try {
                Frame frame = animator.sheet.getFrame(curButton, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Centred on the given point: x 100 with width 60 gives 70.
        this.x = x - width / 2;
        this.y = y - height / 2;
    }
}
