package com.zalrovex.lib.ui;

import com.valvolia.utils.ITimerCallback;

/** What a TimedScreen does 5 s after it was shown: it closes itself. */
final class DelayedAction implements ITimerCallback
{
  private final Screen screen;

  DelayedAction(Screen screen)
  {
    this.screen = screen;
  }

  @Override
  public void onTimesUp(short timerId, Object data, int repeat)
  {
    if (this.screen.isActive())
      ScreenManager.removeByName(this.screen.name);
  }
}
