package com.zalrovex.BubbleCrush;

import static com.zalrovex.BubbleCrush.AppActivityTest.idle;
import static com.zalrovex.BubbleCrush.AppActivityTest.launch;
import static com.zalrovex.BubbleCrush.AppActivityTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.crush.core.game.GameHud;
import com.cybetix.data.GameData;
import com.cybetix.game.BubbleGameScene;
import com.cybetix.menu.SelectForm;
import com.gameui.form.GameForm;
import com.valvolia.HualeFacade;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.widget.TextLabel;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each billing index from where the game offers it: unpaid changes nothing, paid gives its reward, stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	/** The billing stand-in pays only the next order after this call. */
	static void pay()
	{
		SMSPurchase.setTestResult(PurchaseCode.ORDER_OK);
	}

	static String text(Widget w)
	{
		return ((TextLabel) w.animator).getText();
	}

	@Before
	public void freshProcess()
	{
		GameData.propCounts = new int[4];
		GameData.stageShopPropCounts = new int[7][2];
	}

	@Test
	public void paidBillingsGiveTheirRewards()
	{
		AppActivity a = launch().get();
		pay();
		AppActivity.purchaseBilling0();
		idle(16);
		assertEquals("Game activated!", text(ScreenManager.current().findChild("amount")));
		tap(a, 240, 417); // OK

		pay();
		tap(a, 240, 530); // Gift: billing 5
		assertArrayEquals(new int[] { 10, 10, 10, 10 }, (int[]) Storage.getObject("gamePropSaveArr"));
		assertEquals(10, ((int[][]) Storage.getObject("stageShopPropCountArr"))[6][0]);
		assertFalse(GameHud.firstBuyGiftButton.isVisible());
		assertTrue(Storage.getBoolean("firstBuyGift"));

		tap(a, 240, 450); // Shop
		pay();
		tap(a, 300, 580); // item11: billing 2
		assertEquals("+7000", text(ScreenManager.current().findChild("amount")));
		assertEquals("7000", text(GameHud.goldView));
		assertEquals(7000, Storage.getInt("gameGold"));
		assertArrayEquals(new int[] { 11, 11, 11, 11 }, (int[]) Storage.getObject("gamePropSaveArr"));
		tap(a, 240, 190); // OK, below the gold
		tap(a, 350, 670); // Props +6: the pack dialog
		tap(a, 240, 417); // Buy, unpaid: the dialog stays
		assertEquals("pack", ScreenManager.current().name);
		pay();
		tap(a, 240, 417); // billing 3
		assertEquals("shop", ScreenManager.current().name);
		assertArrayEquals(new int[] { 17, 17, 17, 17 }, (int[]) Storage.getObject("gamePropSaveArr"));

		// 6: the boost screen's stage-shop stock, 7-10: five of prop 0..3
		for (int n = 6; n <= 10; n++)
		{
			pay();
			HualeFacade.Instance().doBilling(n);
			idle(16);
		}
		assertEquals(20, ((int[][]) Storage.getObject("stageShopPropCountArr"))[0][0]);
		assertArrayEquals(new int[] { 22, 22, 22, 22 }, (int[]) Storage.getObject("gamePropSaveArr"));

		tap(a, 240, 800); // Back
		tap(a, 240, 370); // Play
		GameData.setLife(0);
		tap(a, 90, 140); // level 1: out of lives
		tap(a, 240, 417); // Buy 30 lives, unpaid
		assertEquals("outoflife", ScreenManager.current().name);
		assertEquals(0, Storage.getInt("gameLife"));
		pay();
		tap(a, 240, 417); // billing 1
		assertEquals("+30", text(ScreenManager.current().findChild("amount")));
		assertEquals("30/15", text(GameHud.lifeView));
		assertEquals(30, Storage.getInt("gameLife"));
	}

	@Test
	public void moreShotsOnTheStageAndUnpaidTheStageFails()
	{
		launch();
		GameForm.level = 1; // as the level map opens a stage
		ScreenManager.pushScreen(SelectForm.GAME_PACK, SelectForm.GAME_SCREEN);
		idle(16);
		int shots = BubbleGameScene.groupCount;
		ScreenManager.pushScreen(null, "remedy");
		idle(16);
		pay();
		AppActivity.purchaseBilling4();
		idle(16);
		assertEquals("game", ScreenManager.current().name);
		assertEquals(String.valueOf(shots + 10), ((TextLabel) GameHud.shotPanel.shotsLabel).getText());
		assertEquals(1, ((int[]) Storage.getObject("gamePropSaveArr"))[0]);

		idle(40000); // the stack descends to the bottom line with moves left
		assertEquals("remedy", ScreenManager.current().name);
		AppActivity.purchaseBilling4();
		idle(1000);
		assertEquals("failed", ScreenManager.current().name);
		ScreenManager.removeByName("failed");
		assertEquals("game", ScreenManager.current().name);
	}
}
