package com.valvolia.utils;

import java.util.ArrayList;

/**
 * Timers driven by the game loop, which calls update(elapsedMs) once a frame. Mode 1 fires once;
 * mode 2 fires every interval, repeat times (0: until stopped); at most once per update. The callback gets the number of
 * times the timer has fired.
 */
public final class TimerManager
{
  private static final ArrayList<Timer> timers = new ArrayList<Timer>();
  private static short nextId = 1;

  private static final class Timer
  {
    short id;
    ITimerCallback callback;
    int interval, elapsed, repeat, fired;
    byte mode;
    Object data;
    boolean paused, stopped;
  }

  public static synchronized short addEventListener(ITimerCallback cb, int ms, byte mode, int repeat, Object data)
  {
    Timer t = new Timer();
    t.id = nextId;
    nextId = (short) (nextId == Short.MAX_VALUE ? 1 : nextId + 1);
    t.callback = cb;
    t.interval = ms;
    t.mode = mode;
    t.repeat = repeat;
    t.data = data;
    timers.add(t);
    return t.id;
  }

  public static synchronized void stop(short id)
  {
    Timer t = find(id);
    if (t != null)
    {
      t.stopped = true;
      timers.remove(t);
    }
  }

  public static synchronized void pause(short id)
  {
    Timer t = find(id);
    if (t != null)
      t.paused = true;
  }

  private static Timer find(short id)
  {
    for (Timer t : timers)
      if (t.id == id)
        return t;
    return null;
  }

  /** Advances every running timer by elapsedMs and tells those whose delay has passed. */
  public static void update(int elapsedMs)
  {
    Timer[] running;
    synchronized (TimerManager.class)
    {
      running = timers.toArray(new Timer[0]);
    }
    for (Timer t : running)
    {
      if (t.paused || t.stopped)
        continue;
      t.elapsed += elapsedMs;
      if (t.elapsed < t.interval)
        continue;
      // at most one call per frame
      t.elapsed = t.interval > 0 ? t.elapsed % t.interval : 0;
      t.fired++;
      if (t.mode != 2 || (t.repeat > 0 && t.fired >= t.repeat))
        stop(t.id);
      t.callback.onTimesUp(t.id, t.data, t.fired);
    }
  }
}
