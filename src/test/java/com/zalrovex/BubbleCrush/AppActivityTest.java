/*
 * Supplies the static helpers that the other app tests import: launch, idle, tap and back. Each
 * helper drives the app only through Robolectric's main Looper and the activity's content view.
 * The tests here check the storage defaults seeded on first launch, the shop's purchase rules and
 * the back key on the menu and the map.
 */
package com.zalrovex.BubbleCrush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cybetix.data.GameData;
import com.cybetix.game.ui.PropShop;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest
{
	/** Launches the app and lets it load (the main menu shows). */
	public static ActivityController<AppActivity> launch()
	{
		// setup runs create, start and resume; idle(100) then lets about six of the app's 16 ms
		// frames run so the menu is showing.
		ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class).setup();
		idle(100);
		return c;
	}

	public static void idle(int ms)
	{
		// Advances the main-Looper clock by ms and runs each task due in that span, the posted
		// frames among them.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	public static void tap(AppActivity a, float x, float y)
	{
		// Down and up share one timestamp and one point, so they reach the app as touchDown then
		// touchUp at the same spot; idle(16) gives one frame to act on it.
		long t = SystemClock.uptimeMillis();
		a.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		a.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		idle(16);
	}

	public static void back(AppActivity a)
	{
		// A full press, down then up, which the view passes to the app's input processor as
		// keyDown and keyUp.
		a.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(16);
	}

	@Test
	public void firstLaunchSeedsTheStoreAndASecondLaunchKeepsIt()
	{
		ActivityController<AppActivity> first = launch();
		// A fresh store is seeded with 0 gold, 15 lives, a cap of 15 and 35 minutes.
		assertEquals(0, Storage.getInt("gameGold"));
		assertEquals(15, Storage.getInt("gameLife"));
		assertEquals(15, Storage.getInt("lifeMax"));
		assertEquals(35, Storage.getInt("lifeMinuteMax"));
		assertEquals("menu", ScreenManager.current().name);
		// The changes are committed before the activity is destroyed, so the second launch must
		// read them back rather than seed again.
		GameData.setGold(1200);
		Storage.put("lifeMax", 17);
		Storage.commit();
		first.pause().stop().destroy();

		launch();
		assertEquals(1200, GameData.gold);
		assertEquals(17, GameData.lifeMax);
		assertEquals(1200, Storage.getInt("gameGold"));
	}

	@Test
	public void theShopSellsAnItemOnceAndOnlyForEnoughGold()
	{
		AppActivity a = launch().get();
		tap(a, 240, 450); // Shop
		tap(a, 100, 140); // item0: life cap +2 for 500 gold
		// With the starting 0 gold, the 500-gold item is refused with a toast and the cap stays at
		// 15.
		assertEquals("金币不足!", ShadowToast.getTextOfLatestToast());
		assertEquals(15, GameData.lifeMax);

		GameData.setGold(600);
		tap(a, 100, 140);
		// 600 - 500 leaves 100, and the cap rises from 15 to 17.
		assertEquals(100, GameData.gold);
		assertEquals(17, GameData.lifeMax);
		assertTrue(PropShop.items.get(0).soldMark.isVisible());
		GameData.setGold(600);
		tap(a, 100, 140);
		// A second tap on the sold item charges nothing and leaves the cap as it was.
		assertEquals(600, GameData.gold);
		assertEquals(17, GameData.lifeMax);
		// another life-cap item stacks on the stored cap
		GameData.setGold(800);
		tap(a, 340, 140);
		// 800 gold buys the second item, and 17 + 3 = 20 shows it adds to the cap already raised.
		assertEquals(20, GameData.lifeMax);
	}

	@Test
	public void backOnTheMenuAsksToQuitAndOnTheMapWarnsFirst()
	{
		AppActivity a = launch().get();
		back(a);
		assertEquals("exit", ScreenManager.current().name);
		tap(a, 240, 485); // Cancel
		tap(a, 240, 370); // Play
		assertEquals("map", ScreenManager.current().name);
		back(a);
		// The first back on the map keeps the map and shows the warning; only a second back
		// reaches the menu.
		assertEquals("map", ScreenManager.current().name);
		assertEquals(" 再按一遍返回键退出游戏! ", ShadowToast.getTextOfLatestToast());
		back(a);
		assertEquals("menu", ScreenManager.current().name);
	}
}
