package com.cybetix.menu;

import com.crush.core.game.MenuForm;
import com.cybetix.data.GameData;
import com.cybetix.game.BubbleGameScene;
import com.gameui.form.GameForm;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.widget.TextLabel;

/**
 * The forms around a stage. "boost" (before it): the level's three stage-shop boosts
 * ("boost0".."boost2", stock and picked from GameData.stageShopPropCounts) picked or unpicked,
 * "play" opens the stage, which spends the picked ones; "more" and "props" offer billing 6 and 3.
 * "pause": "resume" or "menu" (back to the level map); "endgame": "menu". "remedy": "buy" offers
 * billing 4, "no" ends the stage as failed. "failed": "retry" replays the level from the map (a life,
 * the boosts); "success": "next" plays the next level the same way.
 */
public class StageForm extends MenuForm
{
	static final String[] BOOSTS = { "Long aim", "Score x2", "+4 moves", "Shot 7", "Piercing shot", "Bomb shot", "Wild shot" };

	public StageForm(Widget parent)
	{
		super(parent);
	}

	@Override
	public void onShow()
	{
		super.onShow();
		if (!this.name.equals("boost"))
			return;
		BubbleGameScene.loadStageSettings(GameForm.level);
		GameData.loadStageShopPropCounts();
		for (int i = 0; i < 3; i++)
		{
			int[] row = GameData.stageShopPropCounts[BubbleGameScene.boostCounts[i]];
			Widget b = findChild("boost" + i);
			((TextLabel) b.animator).setText((row[1] == 1 ? "Unpick " : "Pick ") + BOOSTS[BubbleGameScene.boostCounts[i]] + " (" + row[0] + ")");
		}
		((TextLabel) findChild("title").animator).setText("Level " + GameForm.level + " boosts");
	}

	@Override
	public boolean onBack()
	{
		// back on remedy declines it; on pause and boost it closes them; the others go to the level map
		String b = this.name.equals("remedy") ? "no" : this.name.equals("pause") || this.name.equals("boost") ? null : "menu";
		return b != null ? onButton(findChild(b)) : super.onBack();
	}

	@Override
	protected boolean onButton(Widget w)
	{
		String b = w.name;
		if (b.startsWith("boost"))
		{
			int[] row = GameData.stageShopPropCounts[BubbleGameScene.boostCounts[b.charAt(5) - '0']];
			row[1] = row[1] == 0 && row[0] > 0 ? 1 : 0;
			Storage.put("stageShopPropCountArr", GameData.stageShopPropCounts);
			Storage.commit();
			onShow();
		}
		else if (b.equals("play"))
		{
			ScreenManager.removeByName(this.name);
			ScreenManager.pushScreen(SelectForm.GAME_PACK, SelectForm.GAME_SCREEN);
		}
		else if (b.equals("more"))
			AppActivity.purchaseBilling6();
		else if (b.equals("props"))
			AppActivity.purchaseBilling3();
		else if (b.equals("resume"))
			ScreenManager.removeByName(this.name);
		else if (b.equals("menu"))
			ScreenManager.pushScreen(null, "map");
		else if (b.equals("retry") || b.equals("next"))
			((SelectForm) ScreenManager.pushScreen(null, "map")).play(GameForm.level + (b.equals("next") ? 1 : 0));
		else if (b.equals("buy"))
			AppActivity.purchaseBilling4();
		else if (b.equals("no"))
		{
			ScreenManager.removeByName(this.name);
			((AppActivity) HualeActivity.instance).onCancel(4);
		}
		else
			return super.onButton(w);
		return true;
	}
}
