package com.crush.core.game;

import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.ui.ScreenManager;

/**
 * A menu screen of buttons (the main menu, "exit", "outoflife", the shop's "pack" dialog): a tap on a
 * button runs the job its name says. Other forms handle their own buttons first.
 */
public class MenuForm extends Screen
{
	public MenuForm(Widget parent)
	{
		super(parent);
	}

	@Override
	public boolean onTouchUp(int x, int y, int pointer, int button)
	{
		Widget w = hit(x / GameHelper.scaleX - this.x, y / GameHelper.scaleY - this.y);
		return w != null && w != this && w.name != null && onButton(w);
	}

	/** Back closes this form. */
	@Override
	public boolean onBack()
	{
		ScreenManager.removeByName(this.name);
		return true;
	}

	protected boolean onButton(Widget w)
	{
		String b = w.name;
		if (b.equals("play"))
			ScreenManager.pushScreen(null, "map");
		else if (b.equals("shop"))
			ScreenManager.pushScreen(null, "shop");
		else if (b.equals("gift"))
			AppActivity.purchaseBilling5();
		else if (b.equals("pack"))
			ScreenManager.pushScreen(null, "pack");
		else if (b.equals("buyPack"))
			AppActivity.purchaseBilling3();
		else if (b.equals("buyLives"))
			AppActivity.purchaseBilling1();
		else if (b.equals("quit"))
			HualeActivity.instance.finish();
		else if (b.equals("close"))
			ScreenManager.removeByName(this.name);
		else
			return false;
		return true;
	}
}
