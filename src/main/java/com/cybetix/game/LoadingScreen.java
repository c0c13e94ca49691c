package com.cybetix.game;

import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.SpriteFactory;
import com.zalrovex.lib.sprite.Widget;

public final class LoadingScreen extends Widget {

    public LoadingScreen () {
        super(null);
        setSprite(SpriteFactory.create("loading", 0));
            try {
                Frame frame = ((ServiceBridge) animator).sheet.getFrame(0, false);
                setSize(frame.getWidth(), frame.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        // Centres the sprite on (240, 700). With width 200, posX is 140.
        posX = 240 - width / 2;
        posY = 700 - height / 2;
    }
}
