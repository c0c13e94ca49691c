package com.crush.core.game;

import com.cybetix.data.GameData;
import com.cybetix.game.BubbleGameScene;
import com.gameui.form.GameForm;
import com.zalrovex.lib.sprite.Animator;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.widget.TextLabel;

/**
 * The HUD of the full screen on top: its gold and life views (children "gold", "life"), the first-buy
 * gift button ("gift") and, on the game screen, the shots panel. bind() is called whenever another
 * full screen comes on top (popups show over its HUD).
 */
public final class GameHud
{
	public static Widget goldView, lifeView, firstBuyGiftButton;
	public static ShotPanel shotPanel;
	/** Extra shots every stage starts with ("startShootBallCountForever"). */
	public static int startShootBallCount = 0;

	/** The shots counter of the game screen. */
	public static final class ShotPanel
	{
		public Animator shotsLabel;
	}

	public static void bind(Screen screen)
	{
		goldView = screen.findChild("gold");
		lifeView = screen.findChild("life");
		firstBuyGiftButton = screen.findChild("gift");
		if (firstBuyGiftButton != null)
			firstBuyGiftButton.setVisible(!Storage.hasBoolean("firstBuyGift"));
		shotPanel = null;
		if (screen instanceof BubbleGameScene && GameForm.movesLabel != null)
		{
			shotPanel = new ShotPanel();
			shotPanel.shotsLabel = GameForm.movesLabel.animator;
		}
		if (Storage.hasInt("startShootBallCountForever"))
			startShootBallCount = Storage.getInt("startShootBallCountForever");
		GameData.loadProgress();
		refreshGold();
		refreshLife();
	}

	/** Stores the gold and shows it. */
	public static void refreshGold()
	{
		GameData.setGold(GameData.gold);
		setText(goldView, String.valueOf(GameData.gold));
	}

	/** Stores the lives and shows them. */
	public static void refreshLife()
	{
		GameData.setLife(GameData.life);
		setText(lifeView, GameData.life + "/" + GameData.lifeMax);
	}

	/** Shows the prop counts on the game screen's prop slots. */
	public static void refreshProps()
	{
		if (ScreenManager.current() instanceof BubbleGameScene)
			GameForm.updatePropSlots();
	}

	/** Closes the purchase dialog on top. */
	public static void closeDialog()
	{
		if (ScreenManager.current().popup)
			ScreenManager.removeByName(ScreenManager.current().name);
	}

	public static void setText(Widget view, String text)
	{
		if (view != null && view.animator instanceof TextLabel)
			((TextLabel) view.animator).setText(text);
	}
}
