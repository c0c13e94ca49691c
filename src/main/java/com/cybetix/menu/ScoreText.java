package com.cybetix.menu;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.TextLabel;

/**
 * A "+N" score text that rises from a point and fades out; drawn until its alpha reaches 0.
 */
public class ScoreText extends Widget {

    public ScoreText(int value, float x, float y) {
        super(null);
        setAnimation(new TextLabel(null, (short) 0));
        setPosition(x, y);
        setValue(value);
    }

    public void setValue(int value) {
        ((TextLabel) animator).setText("+" + value);
    }

    /**
     * Rises 40 units and fades out in one second.
     */
    public void start() {
        Tween.to(this, 0, 1.0F).target(x, y - 40.0F).start(GameHelper.tweenManager);
        Tween.to(this, 3, 1.0F).target(0.0F).start(GameHelper.tweenManager);
    }
}
