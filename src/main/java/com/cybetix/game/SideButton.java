/*
 * Side button of the game form. Its image is UI_gameform frame 16 when motion is "left" and frame
 * 17 for any other string. It is sized from that frame. Its x and y are set directly after sizing,
 * with no centring, unlike UpgradeButton. onClick starts a two-second tween.
 */
package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.sprite.Widget;

/**
 * Left or right side button of the game form.
 */
public final class SideButton extends Widget {

    public SideButton(float x, float y, String motion) {
        super(null);
        // A null motion throws NullPointerException here.
        if (motion.equals("left")) {
            // left
            setAnimation(ResourceLoader.load("UI_gameform", 16));
                try {
                    Frame frame = animator.sheet.getFrame(16, false);
                    setSize(frame.getWidth(), frame.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        } else {
            // right
            setAnimation(ResourceLoader.load("UI_gameform", 17));
                try {
                    Frame frame = animator.sheet.getFrame(17, false);
                    setSize(frame.getWidth(), frame.getHeight());
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
        // Position is assigned after sizing and is not offset by the size.
        this.x = x;
        this.y = y;
    }

    public final void onClick() {
        // Tween type 3 on this button, to 0.9 over 2 seconds.
        Tween.to(this, 3, 2.0f).target(0.9f).start(GameHelper.tweenManager);
    }
}
