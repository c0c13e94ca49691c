/*
 * Drives the level map by tapping a launched app. A locked level leaves the map on top. Level 1
 * goes through its boost screen into the game and takes lives to 14. With no lives, tapping a
 * level opens the out-of-life screen with a toast. The second test shortens the regain time and
 * checks how lives come back.
 */
package com.cybetix.menu;

import static com.zalrovex.BubbleCrush.AppActivityTest.launch;
import static com.zalrovex.BubbleCrush.AppActivityTest.tap;
import static com.zalrovex.BubbleCrush.AppActivityTest.idle;
import static org.junit.Assert.assertEquals;

import com.cybetix.data.GameData;
import com.gameui.form.GameForm;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.ui.ScreenManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectFormTest
{
	@Test
	public void aLevelCostsALifeAndWithoutOneOffersLives()
	{
		AppActivity a = launch().get();
		tap(a, 240, 370); // Play
		tap(a, 240, 140); // level 2: locked
		assertEquals("map", ScreenManager.current().name);
		tap(a, 90, 140); // level 1: its boosts first
		tap(a, 160, 650); // Play
		assertEquals("game", ScreenManager.current().name);
		assertEquals(1, GameForm.level);
		assertEquals(14, GameData.life);

		// Removing the game screen puts the map back on top for the next tap.
		ScreenManager.removeByName("game");
		GameData.setLife(0);
		tap(a, 90, 140);
		assertEquals("outoflife", ScreenManager.current().name);
		assertEquals("生命值不足!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLifeComesBackEveryLifeMinuteMaxMinutesUpToLifeMax()
	{
		launch();
		GameData.setLife(13);
		// With one minute per life, 61 s brings 13 up to 14. After 181 s in all, three minutes
		// would reach 16, so the expected 15 shows the count stopping at the first-launch cap.
		GameData.lifeMinuteMax = 1;
		GameData.restartLifeTimer();
		idle(61000);
		assertEquals(14, GameData.life);
		idle(120000);
		assertEquals(15, GameData.life);
	}
}
