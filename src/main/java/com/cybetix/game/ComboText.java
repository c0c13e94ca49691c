package com.cybetix.game;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * The combo text ("combo" sheet, one frame per combo count) that shows for a moment and fades out.
 */
public class ComboText extends FloatingText {

    public ComboText() {
        setAnimation(ResourceLoader.load("combo", 0));
        try {
            Frame frame = animator.sheet.getFrame(0, false);
            setSize(frame.getWidth(), frame.getHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void start(ComboText self) {
        Tween.to(self, 3, 0.5f).target(0.0f).delay(0.8f).start(GameHelper.tweenManager);
    }
}
