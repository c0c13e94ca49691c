package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * A burst effect centred on (x, y) that plays once and fades out; style is its animation in the
 * "debris" sheet.
 */
public class Debris extends Widget {

    public Debris(float x, float y) {
        this(x, y, (short) 0);
    }

    public Debris(float x, float y, short style) {
        super(null);
        setAnimation(ResourceLoader.load("debris", style));
        try {
            Frame frame = animator.sheet.getFrame(0, false);
            setSize(frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
        setPosition(x - width / 2, y - height / 2);
    }

    public void start(Debris self) {
        self.animator.setFrames((byte) 2, new short[]{1});
        Tween.to(self, 3, 0.6f).target(0.0f).start(GameHelper.tweenManager);
    }
}
