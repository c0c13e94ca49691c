package com.cybetix.data;

import com.crush.core.game.GameHud;
import com.valvolia.utils.ITimerCallback;
import com.valvolia.utils.TimerManager;
import com.zalrovex.lib.util.Storage;

/**
 * The player's store: gold, lives, life cap, minutes per life refill, prop counts and the stage shop
 * stock, kept in Storage. A life comes back every lifeMinuteMax minutes up to lifeMax.
 */
public final class GameData implements ITimerCallback
{
	public static int gold = 0, life = 15, lifeMax = 15, lifeMinuteMax = 35;
	/** Prop counts ("gamePropSaveArr"). */
	public static int[] propCounts = new int[4];
	/** Stage shop rows ("stageShopPropCountArr"): [i][0] stock, [i][1] selected. */
	public static int[][] stageShopPropCounts = new int[7][2];
	private static short lifeTimerId = -1;

	public static void setGold(int value)
	{
		gold = value;
		Storage.put("gameGold", value);
		Storage.commit();
	}

	public static void setLife(int value)
	{
		life = value;
		Storage.put("gameLife", value);
		Storage.commit();
	}

	/** Reads gold, lives, the life settings and the prop counts back from Storage. */
	public static void loadProgress()
	{
		if (Storage.hasInt("gameGold"))
			gold = Storage.getInt("gameGold");
		if (Storage.hasInt("gameLife"))
			life = Storage.getInt("gameLife");
		if (Storage.hasInt("lifeMax"))
			lifeMax = Storage.getInt("lifeMax");
		if (Storage.hasInt("lifeMinuteMax"))
			lifeMinuteMax = Storage.getInt("lifeMinuteMax");
		if (Storage.hasObject("gamePropSaveArr"))
			propCounts = (int[]) Storage.getObject("gamePropSaveArr");
	}

	public static void loadStageShopPropCounts()
	{
		if (Storage.hasObject("stageShopPropCountArr"))
			stageShopPropCounts = (int[][]) Storage.getObject("stageShopPropCountArr");
	}

	/** (Re)starts the refill timer with the current lifeMinuteMax. */
	public static void restartLifeTimer()
	{
		if (lifeTimerId >= 0)
			TimerManager.stop(lifeTimerId);
		lifeTimerId = TimerManager.addEventListener(new GameData(), lifeMinuteMax * 60000, (byte) 2, 0, null);
	}

	@Override
	public void onTimesUp(short timerId, Object data, int repeat)
	{
		if (life < lifeMax)
		{
			life++;
			GameHud.refreshLife();
		}
	}
}
