package com.cybetix.game.ui;

import com.crush.core.game.GameHud;
import com.crush.core.game.MenuForm;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.ScreenManager;

/**
 * The popup ("reward") telling what a purchase gave: its label "amount" shows the text, its
 * "close" button closes it.
 */
public class RewardPopup extends MenuForm
{
	public RewardPopup(Widget parent)
	{
		super(parent);
	}

	/** Shows "+amount" below the view it went to (kind 0: a plain amount). */
	public static void show(int amount, int kind, Widget anchor)
	{
		RewardPopup p = open("+" + amount);
		p.setPosition(p.x, Math.min(anchor.getScreenY() / GameHelper.scaleY + anchor.height, ScreenConfig.CONF_SCREEN_HEIGHT - p.height));
	}

	/** The game was activated (billing 0). */
	public static void showActivated()
	{
		open("Game activated!");
	}

	private static RewardPopup open(String text)
	{
		RewardPopup p = (RewardPopup) ScreenManager.pushScreen(null, "reward");
		GameHud.setText(p.findChild("amount"), text);
		return p;
	}
}
