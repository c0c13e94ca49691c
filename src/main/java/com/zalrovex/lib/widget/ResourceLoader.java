package com.zalrovex.lib.widget;

import com.zalrovex.lib.sprite.Animator;
import com.zalrovex.lib.sprite.Sheet;

public final class ResourceLoader
{
  /** A fresh animator showing animation index of the sprite sheet assets/sprites/&lt;sheet&gt;.json. */
  public static Animator load(String sheet, int index)
  {
    return new Animator(Sheet.get(sheet), (short) index);
  }
}
