/*
 * A shop form whose item widgets are found by index when loaded. Bought flags are reloaded from
 * storage and drawn as sold marks each time it shows. A tapped item is mapped back to its index to
 * look up its price and flag.
 */
package com.cybetix.game.ui;

import java.util.Vector;

import com.crush.core.game.MenuForm;
import com.cybetix.data.GameData;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.util.Storage;

/**
 * The gold shop: items "item0".."item12" (AppActivity.buyProp says what each gives) at prices[i]
 * gold, each bought once (soldFlags, "isPropSellArr").
 */
public class PropShop extends MenuForm
{
	public static Vector<ShopItem> items = new Vector<ShopItem>();
	public static int[] prices = { 500, 800, 1000, 2500, 500, 1000, 3000, 300, 700, 1000, 100, 0, 0 };
	/**
	 * One entry per price; 1 means bought. onShow replaces the whole array with the stored one
	 * when one exists.
	 */
	public static int[] soldFlags = new int[prices.length];

	public PropShop(Widget parent)
	{
		super(parent);
	}

	@Override
	public void onLoad()
	{
		// One entry is added per price, null or not, so index i always lines up with prices[i] and
		// soldFlags[i].
		items = new Vector<ShopItem>();
		for (int i = 0; i < prices.length; i++)
			items.add((ShopItem) findChild("item" + i));
	}

	@Override
	public void onShow()
	{
		super.onShow();
		if (Storage.hasObject("isPropSellArr"))
			soldFlags = (int[]) Storage.getObject("isPropSellArr");
		for (int i = 0; i < items.size(); i++)
			if (items.elementAt(i) != null && items.elementAt(i).soldMark != null)
				items.elementAt(i).soldMark.setVisible(soldFlags[i] == 1);
	}

	@Override
	protected boolean onButton(Widget w)
	{
		// indexOf gives -1 for any widget that is not an item, such as a close button, and that
		// tap goes to the base form.
		int i = items.indexOf(w);
		if (i < 0)
			return super.onButton(w);
		// A bought item takes the tap but does nothing more.
		if (soldFlags[i] == 1)
			return true;
		// With 300 gold, item 2 (price 1000) only shows a toast; with enough gold,
		// AppActivity.buyProp handles the purchase.
		if (GameData.gold < prices[i])
			AppActivity.showNotEnoughCoinsToast();
		else
			((AppActivity) HualeActivity.instance).buyProp(i);
		return true;
	}
}
