package com.cybetix.game.ui;

import com.zalrovex.lib.sprite.Widget;

/**
 * An item of the gold shop; its child "sold" is the mark shown once it is bought.
 */
public class ShopItem extends Widget
{
	public Widget soldMark;

	public ShopItem(Widget parent)
	{
		super(parent);
	}

	@Override
	public void onLoad()
	{
		this.soldMark = findChild("sold");
	}
}
