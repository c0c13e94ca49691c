package com.valvolia.utils;

/** Told by TimerManager when a timer's delay has passed. */
public interface ITimerCallback
{
  void onTimesUp(short timerId, Object data, int repeat);
}
