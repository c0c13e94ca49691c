package com.zalrovex.lib.ui;

/**
 * Loads a screen off the GL thread and swaps it in (ScreenManager.replaceScreen); meanwhile
 * ScreenManager.switching keeps the loading screen drawn.
 */
final class LoadThread extends Thread
{
  private final String pack;
  private final String name;
  private final Object[] args;

  LoadThread(String pack, String name, Object[] args)
  {
    this.pack = pack;
    this.name = name;
    this.args = args;
  }

  @Override
  public void run()
  {
    ScreenManager.replaceScreen(this.pack, this.name, this.args);
  }
}
