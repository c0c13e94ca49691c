package com.zalrovex.lib.sprite;

/**
 * Told by a widget's animator when the animation it played once has ended (listener event 2).
 */
public interface AnimationListener
{
  boolean onFinished();
}
