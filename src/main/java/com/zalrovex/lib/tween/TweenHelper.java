package com.zalrovex.lib.tween;

import aurelienribon.tweenengine.Tween;

import com.zalrovex.lib.GameHelper;

public final class TweenHelper
{
  /** A started position tween (type 0) of target to (x, y). */
  public static Tween moveTo(Object target, float x, float y, float duration)
  {
    return Tween.to(target, 0, duration).target(x, y).start(GameHelper.tweenManager);
  }
}
