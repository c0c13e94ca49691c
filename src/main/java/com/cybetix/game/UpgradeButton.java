package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.SpriteFactory;
import com.zalrovex.lib.sprite.Widget;

public final class UpgradeButton extends Widget {

    public int level = 0;
    public boolean enabled = false;
    public int cost = 0;
    public int count = 0;
    public boolean visible = true;
    /**
     * Three rows of five costs, with the last two in each row equal.
     */
    public int upgradeCosts[][] = new int[][]{
        {5, 10, 15, 20, 20}, {12, 18, 24, 30, 30}, {20, 27, 34, 41, 41}
    };

    public UpgradeButton(float x, float y, short curButton, int curUpgrade) {
        super(null);
	// cost comes straight from curUpgrade, not from upgradeCosts.
	cost = curUpgrade;
	setSprite(SpriteFactory.create("UI_gameform", curButton));
            try {
                Frame frame = ((ServiceBridge) animator).sheet.getFrame(curButton, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Centres the button on (x, y). The frame index used for the size equals curButton.
        posX = x - width / 2;
        posY = y - height / 2;
    }
}
