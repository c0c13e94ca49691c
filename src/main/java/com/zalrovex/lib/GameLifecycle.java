package com.zalrovex.lib;

/** A part of the game told of the application's life cycle. */
public interface GameLifecycle
{
  void onLoad();

  void onPause();

  void onResume();

  void onDispose();
}
