/*
 * Hosts the Android game and bridges billing results into game state. The static purchaseBillingN
 * helpers send a fixed index to the HualeFacade singleton. The onSuccess, onCancel and onFailure
 * callbacks switch on indices in the same 0 to 10 range to grant rewards or close dialogs. Almost
 * every reward follows one pattern: reload the saved value from Storage if present, change it, put
 * it back and commit, then refresh the HUD. buyProp spends gold on a shop prop and applies its
 * permanent upgrade, while onCreate starts the game and seeds default values into Storage on first
 * run only.
 */
package com.zalrovex.BubbleCrush;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cybetix.data.GameData;
import com.cybetix.game.BubbleGameScene;
import com.cybetix.game.ui.PropShop;
import com.cybetix.game.ui.RewardPopup;
import com.cybetix.game.ui.ShopItem;
import com.crush.core.game.BubbleCrushGame;
import com.crush.core.game.GameHud;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;
import com.zalrovex.lib.widget.TextLabel;
import com.valvolia.HualeFacade;
import com.valvolia.utils.TimerManager;

public class AppActivity extends HualeActivity
{
	/**
	 * Starts true; onCreate overwrites it from the stored "gameOnce" flag and writes false back
	 * after seeding defaults, so the defaults are written only while that flag is absent or true.
	 */
	boolean			firstRun   = true;

	public static int[] statusGrid = new int[540];
	/**
	 * Each purchaseBillingN helper only forwards its fixed index; the outcome comes back through
	 * the billing callbacks below, which decide the reward by that index (for example, index 1
	 * adds 30 life in onSuccess).
	 */
	public static void purchaseBilling2()
	{
		HualeFacade.Instance().doBilling(2);
	}

	public static void purchaseBilling1()
	{
		HualeFacade.Instance().doBilling(1);
	}

	public static void purchaseBilling0()
	{
		HualeFacade.Instance().doBilling(0);
	}

	public static void purchaseBilling4()
	{
		HualeFacade.Instance().doBilling(4);
	}

	public static void purchaseBilling7()
	{
		HualeFacade.Instance().doBilling(7);
	}

	public static void purchaseBilling9()
	{
		HualeFacade.Instance().doBilling(9);
	}

	public static void purchaseBilling8()
	{
		HualeFacade.Instance().doBilling(8);
	}

	public static void purchaseBilling10()
	{
		HualeFacade.Instance().doBilling(10);
	}

	public static void purchaseBilling6()
	{
		HualeFacade.Instance().doBilling(6);
	}

	public static void purchaseBilling5()
	{
		HualeFacade.Instance().doBilling(5);
	}

	public static void purchaseBilling3()
	{
		HualeFacade.Instance().doBilling(3);
	}

	/**
	 * Opens the "outoflife" screen as well as showing the toast.
	 */
	public static void showOutOfLifeToast()
	{
		ScreenManager.pushScreen(null, "outoflife");
		Toast.makeText(HualeActivity.context, "生命值不足!", Toast.LENGTH_LONG).show();
	}

	public static void showNotEnoughCoinsToast()
	{
		Toast.makeText(HualeActivity.context, "金币不足!", Toast.LENGTH_LONG).show();
	}

	public static void showKeysRequiredToast()
	{
		Toast.makeText(HualeActivity.context, " 需要20把钥匙清除路障 ! ", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Charges PropShop.prices[index], marks the prop as sold in the persisted flags, then applies
	 * an effect by index. Indices 0 to 3 raise lifeMax by 2, 3, 4 or 10. Indices 4 to 6 lower
	 * lifeMinuteMax by 2, 4 or 16. Indices 7 to 9 raise the starting shot count by 2, 5 or 8.
	 * Indices 11 and 12 start billing 2 or 1 instead.
	 */
	public final void buyProp(int index)
	{
		// The compound assignment updates gold and passes the new total on, e.g. gold 500 and
		// price 200 gives setGold(300).
		GameData.setGold(GameData.gold -= PropShop.prices[index]);
		// Reloading the stored flags first means the one flag set below is added to the saved
		// state rather than to an in-memory array that may not match it.
		if (Storage.hasObject("isPropSellArr"))
		{
			PropShop.soldFlags = (int[]) Storage.getObject("isPropSellArr");
		}
		PropShop.soldFlags[index] = 1;
		// The shop item or its sold mark may not exist when the shop UI is not built, so the mark
		// is shown only when both are present.
		if ((PropShop.items.elementAt(index) != null)
				&& (((ShopItem) PropShop.items.elementAt(index)).soldMark != null))
		{
			((ShopItem) PropShop.items.elementAt(index)).soldMark.setVisible(true);
		}
		Storage.put("isPropSellArr", PropShop.soldFlags);
		Storage.commit();
		GameHud.refreshGold();
		// Worked example for case 0: a stored lifeMax of 15 is read, becomes 17, and is saved and
		// committed at once.
		switch (index)
		{
			case 0:
				// Each case re-reads the stored value before adding, so the change builds on what
				// is persisted and not on the in-memory field.
				if (Storage.hasInt("lifeMax"))
				{
					GameData.lifeMax = Storage.getInt("lifeMax");
				}
				GameData.lifeMax += 2;
				Storage.put("lifeMax", GameData.lifeMax);
				Storage.commit();
				break;
			case 1:
				if (Storage.hasInt("lifeMax"))
				{
					GameData.lifeMax = Storage.getInt("lifeMax");
				}
				GameData.lifeMax += 3;
				Storage.put("lifeMax", GameData.lifeMax);
				Storage.commit();
				break;
			case 2:
				if (Storage.hasInt("lifeMax"))
				{
					GameData.lifeMax = Storage.getInt("lifeMax");
				}
				GameData.lifeMax += 4;
				Storage.put("lifeMax", GameData.lifeMax);
				Storage.commit();
				break;
			case 3:
				if (Storage.hasInt("lifeMax"))
				{
					GameData.lifeMax = Storage.getInt("lifeMax");
				}
				GameData.lifeMax += 10;
				Storage.put("lifeMax", GameData.lifeMax);
				Storage.commit();
				break;
			case 4:
				if (Storage.hasInt("lifeMinuteMax"))
				{
					GameData.lifeMinuteMax = Storage.getInt("lifeMinuteMax");
				}
				GameData.lifeMinuteMax -= 2;
				Storage.put("lifeMinuteMax", GameData.lifeMinuteMax);
				Storage.commit();
				// The life timer is restarted only after the reduced lifeMinuteMax has been
				// stored.
				GameData.restartLifeTimer();
				break;
			case 5:
				if (Storage.hasInt("lifeMinuteMax"))
				{
					GameData.lifeMinuteMax = Storage.getInt("lifeMinuteMax");
				}
				GameData.lifeMinuteMax -= 4;
				Storage.put("lifeMinuteMax", GameData.lifeMinuteMax);
				Storage.commit();
				GameData.restartLifeTimer();
				break;
			case 6:
				if (Storage.hasInt("lifeMinuteMax"))
				{
					GameData.lifeMinuteMax = Storage.getInt("lifeMinuteMax");
				}
				GameData.lifeMinuteMax -= 16;
				Storage.put("lifeMinuteMax", GameData.lifeMinuteMax);
				Storage.commit();
				GameData.restartLifeTimer();
				break;
			case 7:
				if (Storage.hasInt("startShootBallCountForever"))
				{
					GameHud.startShootBallCount = Storage
							.getInt("startShootBallCountForever");
				}
				GameHud.startShootBallCount += 2;
				Storage.put("startShootBallCountForever",
						GameHud.startShootBallCount);
				Storage.commit();
				break;
			case 8:
				if (Storage.hasInt("startShootBallCountForever"))
				{
					GameHud.startShootBallCount = Storage
							.getInt("startShootBallCountForever");
				}
				GameHud.startShootBallCount += 5;
				Storage.put("startShootBallCountForever",
						GameHud.startShootBallCount);
				Storage.commit();
				break;
			case 9:
				if (Storage.hasInt("startShootBallCountForever"))
				{
					GameHud.startShootBallCount = Storage
							.getInt("startShootBallCountForever");
				}
				GameHud.startShootBallCount += 8;
				Storage.put("startShootBallCountForever",
						GameHud.startShootBallCount);
				Storage.commit();
				break;
			// These indices start a purchase instead of granting an effect here; the result
			// arrives later through onSuccess, onCancel or onFailure.
			case 11:
				HualeFacade.Instance().doBilling(2);
				break;
			case 12:
				HualeFacade.Instance().doBilling(1);
			default:
				break;
		}
		// The success toast is shown for every index, including indices with no effect.
		Toast.makeText(this, "恭喜！购买道具成功！", Toast.LENGTH_SHORT).show();
	}

	public final void showDataError()
	{
		Toast.makeText(this, "Fail to get data!", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(int resultCode)
	{
		// Only positive result codes produce a toast. It is posted with runOnUiThread because an
		// Android Toast must be shown from a Looper thread such as the UI thread.
		if (resultCode > 0)
		{
			runOnUiThread(new ToastRunnable(this, resultCode));
		}
	}

	@Override
	public void onCancel(int billingIndex, Object... extras)
	{
		// on these screens a cancelled billing 3 leaves the dialog open
		if (billingIndex == 3
				&& ((ScreenManager.current().screenType == 9) || (ScreenManager.current().screenType == 25)))
		{
			return;
		}
		// Index 3 and indices 7 to 10 just close the dialog. Index 4 treats a declined offer as a
		// lost level: it clears the bubbles and progress bar, stops the idle timer before marking
		// its id -1, clears dropFlag, closes the dialog and then shows the failed screen. Other
		// indices do nothing.
		switch (billingIndex)
		{
			case 3:
				GameHud.closeDialog();
				break;
			case 4:
				BubbleGameScene.activeBubbles.clear();
				BubbleGameScene.progressBar = null;
				TimerManager.stop(BubbleGameScene.idleTimerId);
				BubbleGameScene.idleTimerId = -1;
				BubbleGameScene.dropFlag = false;
				GameHud.closeDialog();
				BubbleGameScene.showFailed();
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				GameHud.closeDialog();
				break;
		}
	}

	@Override
	public void onFailure(int billingIndex, Object... extras)
	{
		// Failure handling matches onCancel exactly, including the early return for billing 3 on
		// screen types 9 and 25.
		if (billingIndex == 3
				&& ((ScreenManager.current().screenType == 9) || (ScreenManager.current().screenType == 25)))
		{
			return;
		}
		switch (billingIndex)
		{
			case 3:
				GameHud.closeDialog();
				break;
			case 4:
				BubbleGameScene.activeBubbles.clear();
				BubbleGameScene.progressBar = null;
				TimerManager.stop(BubbleGameScene.idleTimerId);
				BubbleGameScene.idleTimerId = -1;
				BubbleGameScene.dropFlag = false;
				GameHud.closeDialog();
				BubbleGameScene.showFailed();
				break;
			case 7:
			case 8:
			case 9:
			case 10:
				GameHud.closeDialog();
				break;
		}
	}

	/**
	 * Timeouts are ignored for every index, so any open dialog stays as it is.
	 */
	@Override
	public void onTimesOut(int billingIndex, Object... extras)
	{

	}

	@Override
	public void onSuccess(int billingIndex, Object... extras)
	{
		// Applies the reward for a completed billing index; most cases persist prop counts to
		// "gamePropSaveArr" and commit before touching the HUD.
		switch (billingIndex)
		{
		case 0: {
			RewardPopup.showActivated();
			break;
		}
		case 1: {
			// Adds 30 life. The reward popup is anchored on the life view only when that view
			// exists, and the life display is then refreshed.
			GameData.life += 30;
			if (GameHud.lifeView != null)
			{
				RewardPopup.show(30, 0, GameHud.lifeView);
			}
			GameHud.refreshLife();
			break;
		}
		// Adds one to every stored prop count and 7000 gold, e.g. counts [2,0,1] become [3,1,2].
		case 2: {
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			for (int i = 0; i < GameData.propCounts.length; i++)
			{
				GameData.propCounts[i]++;
			}
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameData.gold += 7000;
			if (GameHud.goldView != null)
			{
				RewardPopup.show(7000, 0, GameHud.goldView);
			}
			GameHud.refreshGold();
			break;
		}
		case 3:
		{
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			for (int i = 0; i < GameData.propCounts.length; i++)
			{
				GameData.propCounts[i] += 6;
			}
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameHud.closeDialog();
			break;
		}
		// Grants 10 more shots and, in "DOWN" mode, drops a row. It also adds one to prop 0,
		// clears dropFlag and closes the dialog.
		case 4: {//shoot
			BubbleGameScene.groupCount += 10;
			if (GameHud.shotPanel != null)
			{
				((TextLabel) GameHud.shotPanel.shotsLabel)
						.setText(String.valueOf(BubbleGameScene.groupCount));
			}
			if(BubbleGameScene.gameMode.equals("DOWN")){
				BubbleGameScene.dropRow();
			}

			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage
						.getObject("gamePropSaveArr");
			}
			GameData.propCounts[0]++;
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			BubbleGameScene.dropFlag = false;
			GameHud.closeDialog();
			break;
		}
		case 5:
			// Loads the stored stage shop counts first, so that the +10 to column 0 of each row
			// builds on saved values. It then adds 10 to every prop, hides the first-buy gift
			// button and records "firstBuyGift" as true.
			GameData.loadStageShopPropCounts();
			for (int i = 0; i < GameData.stageShopPropCounts.length; i++)
			{
				GameData.stageShopPropCounts[i][0] += 10;
			}
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			for (int i = 0; i < GameData.propCounts.length; i++)
			{
				GameData.propCounts[i] += 10;
			}
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.put("stageShopPropCountArr", GameData.stageShopPropCounts);
			Storage.commit();
			if (GameHud.firstBuyGiftButton != null)
			{
				GameHud.firstBuyGiftButton.setVisible(false);
			}
			Storage.put("firstBuyGift", true);
			Storage.commit();
			break;
		case 6:
			GameData.loadStageShopPropCounts();
			for (int i = 0; i < GameData.stageShopPropCounts.length; i++)
			{
				GameData.stageShopPropCounts[i][0] += 10;
			}
			Storage.put("stageShopPropCountArr", GameData.stageShopPropCounts);
			Storage.commit();
			break;
		// Indices 7 to 10 each add 5 to one prop slot (0, 1, 2 or 3 in that order), refresh the
		// prop display, save and close the dialog.
		case 7:
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			GameData.propCounts[0] += 5;
			GameHud.refreshProps();
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameHud.closeDialog();
			break;
		case 8:
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			GameData.propCounts[1] += 5;
			GameHud.refreshProps();
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameHud.closeDialog();
			break;
		case 9:
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			GameData.propCounts[2] += 5;
			GameHud.refreshProps();
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameHud.closeDialog();
			break;
		case 10:
			if (Storage.hasObject("gamePropSaveArr"))
			{
				GameData.propCounts = (int[]) Storage.getObject("gamePropSaveArr");
			}
			GameData.propCounts[3] += 5;
			GameHud.refreshProps();
			Storage.put("gamePropSaveArr", GameData.propCounts);
			Storage.commit();
			GameHud.closeDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts back presses on screen type 8 and is reset only when screen type 16 pushes the exit
	 * screen. On screen 8 the first press gives a count of 1 and shows a warning; the second gives
	 * 2 and dispatches back.
	 */
	public int backPressCount=0;
	@Override
	public void onBackPressed()
	{
		// Screen type 16 opens the "exit" screen instead of going back.
		if(ScreenManager.current().screenType == 16){
			ScreenManager.pushScreen(null, "exit");
			backPressCount = 0;
		}
		else if(ScreenManager.current().screenType == 8){
			// the first press only warns, the second one goes back
			backPressCount++;
			if(backPressCount == 1){
                Toast.makeText(HualeActivity.context, " 再按一遍返回键退出游戏! ", Toast.LENGTH_SHORT).show();
				return;
			}
			else if(backPressCount < 2){
				return;
			}
			else
				ScreenManager.dispatchBack();

		}
		else
			ScreenManager.dispatchBack();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		SoundPreloader soundPreloader = new SoundPreloader();
		// flags is empty, so useGL30 is set to false.
		boolean[] flags = new boolean[0];
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useGL30 = flags.length > 0 && flags[0];
		this.initGame(GameConfig.class, BubbleCrushGame.class, soundPreloader, config);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Once "gameOnce" has been stored as false, later launches skip the seeding block; if the
		// key is absent, firstRun keeps its initial true.
		if(Storage.hasBoolean("gameOnce")) {
			this.firstRun = Storage.getBoolean("gameOnce");
		}

		// Seeds gold 0, life 15, lifeMax 15, lifeMinuteMax 35 and billingActivatePoint true, then
		// stores gameOnce as false, all in one commit.
		if(this.firstRun) {
			this.firstRun = false;
			GameData.gold = 0;
			Storage.put("gameGold", 0);
			GameData.life = 15;
			Storage.put("gameLife", 15);
			Storage.put("lifeMax", 15);
			Storage.put("lifeMinuteMax", 35);
			Storage.put("gameOnce", this.firstRun);
			Storage.put("billingActivatePoint", true);
			Storage.commit();
		}

	}

}
