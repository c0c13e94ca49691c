package com.cybetix.menu;

import java.util.Vector;

import com.crush.core.game.GameHud;
import com.crush.core.game.MenuForm;
import com.cybetix.data.GameData;
import com.gameui.form.GameForm;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;

/**
 * The level map: pages of PAGE level buttons ("level0".."level14") showing each level's number and
 * stars; an unlocked level costs a life to play. levelStates ("levelStateArr") holds per level the
 * stars, best and last score, state and unlock flag; stars earned by a stage (pendingStars) fly to
 * the star counter ("stars") when the map shows again.
 */
public class SelectForm extends MenuForm
{
	public static final int LEVELS = 90, PAGE = 15, STAR_ANIM = 2;
	public static final String GAME_PACK = "GameForm", GAME_SCREEN = "game";
	public static int starColumn = 0, bestScoreColumn = 1, lastScoreColumn = 2, stateColumn = 3, unlockColumn = 4;
	public static int[][] levelStates;
	public static boolean comeFromComplete;
	public static int starScore;
	/** The map's star total ("mapStarCount"). */
	public static int starCount;
	public static Vector<Star> pendingStars = new Vector<Star>();
	private static SelectForm shown;
	private int page;

	public SelectForm(Widget parent)
	{
		super(parent);
	}

	static void loadStates()
	{
		levelStates = new int[LEVELS + 1][5];
		levelStates[0][unlockColumn] = 1;
		if (Storage.hasObject("levelStateArr"))
			levelStates = (int[][]) Storage.getObject("levelStateArr");
		starCount = Storage.hasInt("mapStarCount") ? Storage.getInt("mapStarCount") : 0;
		if (Storage.hasBoolean("isComeFromComplete"))
			comeFromComplete = Storage.getBoolean("isComeFromComplete");
	}

	@Override
	public void onShow()
	{
		super.onShow();
		shown = this;
		loadStates();
		if (comeFromComplete)
		{
			// back from a cleared stage: turn to the page of the newest unlocked level
			comeFromComplete = false;
			Storage.put("isComeFromComplete", false);
			Storage.commit();
			int last = 0;
			while (last + 1 < LEVELS && levelStates[last + 1][unlockColumn] == 1)
				last++;
			this.page = last / PAGE;
		}
		Widget counter = findChild("stars");
		while (!pendingStars.isEmpty())
		{
			Star star = pendingStars.remove(0);
			if (counter != null)
				star.flyTo(this, counter);
			else
				countStar(star);
		}
		refresh();
	}

	static void countStar(Star star)
	{
		if (star.parent != null)
			star.parent.removeChild(star);
		starCount++;
		Storage.put("mapStarCount", starCount);
		Storage.commit();
		if (shown != null)
			shown.refresh();
	}

	void refresh()
	{
		setText("stars", "Stars " + starCount);
		setText("page", (this.page + 1) + "/" + ((LEVELS + PAGE - 1) / PAGE));
		for (int i = 0; i < PAGE; i++)
		{
			int level = this.page * PAGE + i + 1;
			Widget b = findChild("level" + i);
			if (b == null)
				continue;
			b.setVisible(level <= LEVELS);
			if (level > LEVELS)
				continue;
			int[] s = levelStates[level - 1];
			b.animator.setFrames((byte) 4, new short[] { (short) (s[unlockColumn] == 0 ? 1 : 0) });
			setText("level" + i, s[unlockColumn] == 0 ? level + " locked" : level + " " + "***".substring(0, s[starColumn]));
		}
	}

	private void setText(String child, String text)
	{
		GameHud.setText(findChild(child), text);
	}

	@Override
	protected boolean onButton(Widget w)
	{
		String b = w.name;
		if (b.equals("prev") || b.equals("next"))
		{
			this.page = Math.max(0, Math.min((LEVELS - 1) / PAGE, this.page + (b.equals("prev") ? -1 : 1)));
			refresh();
		}
		else if (b.equals("back"))
			onBack();
		else if (b.startsWith("level"))
			play(this.page * PAGE + Integer.parseInt(b.substring(5)) + 1);
		else
			return super.onButton(w);
		return true;
	}

	/** Plays an unlocked level for one life; with no life left, offers lives. */
	void play(int level)
	{
		if (levelStates[level - 1][unlockColumn] == 0)
			return;
		if (GameData.life <= 0)
		{
			AppActivity.showOutOfLifeToast();
			return;
		}
		GameData.life--;
		GameHud.refreshLife();
		GameForm.level = level;
		ScreenManager.pushScreen(null, "boost");
	}
}
