package com.zalrovex.lib.ui;

import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.Widget;

/**
 * A full screen or popup form kept on ScreenManager's stack; it gets the show, hide, resume,
 * back, exit and touch events.
 */
public class Screen extends Widget
{
  public static Object[] arguments;
  public short id;
  public int screenType;
  public boolean popup;
  private boolean active;
  private boolean initialized;

  public Screen(Widget paramWidget)
  {
    super(paramWidget);
    setEnabled(true);
  }

  public static void setArguments(Object[] args)
  {
    arguments = args;
  }

  public void setPopup(boolean popup)
  {
    this.popup = popup;
  }

  public void setActive(boolean active)
  {
    this.active = active;
  }

  public boolean isActive()
  {
    return this.active;
  }

  /** Called once before the screen is first shown. */
  protected void initialize()
  {
  }

  public void onShow()
  {
    if (!this.initialized)
    {
      this.initialized = true;
      initialize();
    }
    setActive(true);
  }

  public void onHide()
  {
  }

  public void onResume()
  {
  }

  /** The back key; a popup closes itself. */
  public boolean onBack()
  {
    if (!this.popup)
      return false;
    ScreenManager.removeByName(this.name);
    return true;
  }

  /** Called when the screen leaves the stack. */
  public void onExit()
  {
  }

  /** Taken off the stack for good. */
  public void dispose()
  {
    onExit();
  }

  public boolean onTouchDown(int x, int y, int pointer)
  {
    return false;
  }

  public boolean onTouchMove(int x, int y, int pointer, int button)
  {
    return false;
  }

  /** A tap (screen pixels) goes to the widget under it. */
  public boolean onTouchUp(int x, int y, int pointer, int button)
  {
    float px = x / GameHelper.scaleX - this.x, py = y / GameHelper.scaleY - this.y;
    Widget w = hit(px, py);
    return w != null && w.onTap(px, py);
  }
}
