package com.zalrovex.lib.ui;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

/** End of the overlay's fade: the overlay is gone. */
final class OverlayTweenCallback implements TweenCallback
{
  @Override
  public void onEvent(int type, BaseTween<?> source)
  {
    ScreenManager.overlay = null;
  }
}
