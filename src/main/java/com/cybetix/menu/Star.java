package com.cybetix.menu;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.tween.TweenHelper;
import com.zalrovex.lib.widget.ResourceLoader;

/**
 * A star earned by a cleared stage. It waits in SelectForm.pendingStars until the level map shows,
 * then flies to the map's star counter and is counted there.
 */
public class Star extends Widget implements TweenCallback
{
	public Star()
	{
		super(null);
		setAnimation(ResourceLoader.load("menu", SelectForm.STAR_ANIM));
	}

	void flyTo(Widget form, Widget counter)
	{
		form.addChild(this);
		setPosition(240, 427);
		TweenHelper.moveTo(this, counter.x, counter.y, 1.0F).setCallback(this);
	}

	@Override
	public void onEvent(int type, BaseTween<?> source)
	{
		SelectForm.countStar(this);
	}
}
