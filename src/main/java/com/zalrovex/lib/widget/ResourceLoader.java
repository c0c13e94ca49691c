package com.zalrovex.lib.widget;

import com.zalrovex.lib.sprite.ServiceBridge;
import com.zalrovex.lib.sprite.Sheet;

public final class ResourceLoader
{
  /** A fresh animator showing animation index of the sprite sheet assets/sprites/&lt;sheet&gt;.json. */
  public static ServiceBridge load(String sheet, int index)
  {
    return new ServiceBridge(Sheet.get(sheet), (short) index);
  }
}
