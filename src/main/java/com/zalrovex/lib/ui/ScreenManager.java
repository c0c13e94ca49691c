/*
 * Keeps a static stack of game screens. pushScreen reuses a screen already on the stack with the
 * same name, or builds and pushes a new one. popTo and the remove methods dispose the screens
 * above a given depth, and draw paints the visible ones from bottom to top. While replaceScreen
 * runs, switching is set so that draw shows the loading screen instead. init must run before any
 * draw or switch, because it builds the loading and empty screens.
 */
package com.zalrovex.lib.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.sprite.Widget;

public final class ScreenManager
{
  private static Screen emptyScreen;
  private static Screen loadingScreen;
  public static Screen overlay;
  public static Widget rootWidget;
  /**
   * Starts with room for 5 and grows by 2 whenever a push finds it full. Slots at stackSize and
   * above are null.
   */
  private static Screen[] screenStack;
  private static byte stackSize;
  public static boolean switching;
  public static boolean loadingActive = true;
  static
  {
    screenStack = new Screen[5];
    switching = false;
  }

  /**
   * With a null pack the screen is built by name alone; otherwise it is built from the opened
   * pack. On an 800x480 display, a 700x480 screen is a popup because 760 < 800, while a 760x440
   * screen is not.
   */
  private static Screen createScreen(String paramString1, String paramString2)
  {
    Screen localScreen;
    if (paramString1 == null)
      localScreen = (Screen)Widget.create(paramString2);
    else
      localScreen = (Screen)Widget.createFrom(Widget.openPack(null, paramString1), paramString2);
    // screens smaller than the display are shown as popups
    localScreen.setPopup((localScreen.width + 60 < ScreenConfig.CONF_SCREEN_WIDTH) || (localScreen.height + 60 < ScreenConfig.CONF_SCREEN_HEIGHT));
    return localScreen;
  }

  public static Screen current()
  {
    return stackSize <= 0 ? emptyScreen : screenStack[(stackSize - 1)];
  }

  public static void dispatchBack()
  {
    int i = stackSize - 1;
    if (i >= 0)
      screenStack[i].onBack();
  }

  /**
   * While switching, only the loading screen is drawn. When an overlay exists and neither flag is
   * set, each call re-applies the root widget's animator state, sets its frames, and starts a 4.0
   * tween of rootWidget toward 1.0 on GameHelper.tweenManager, so rootWidget must be set by then.
   */
  public static void draw(SpriteBatch paramSpriteBatch)
  {
    if (!switching)
    {
      loadingActive = false;
      synchronized (screenStack)
      {
        for (int i = 0; i < stackSize; i++)
        {
          if (screenStack[i].isVisible())
            screenStack[i].draw(paramSpriteBatch, screenStack[i].x, screenStack[i].y);
        }
      }
    }
    else
    {
      loadingActive = true;
      loadingScreen.draw(paramSpriteBatch, loadingScreen.x, loadingScreen.y);
    }
    if (overlay != null)
    {
      overlay.draw(paramSpriteBatch, overlay.x, overlay.y);
      if ((!loadingActive) && (!switching))
      {
        rootWidget.animator.setState(rootWidget.animator.getState());
        rootWidget.animator.setFrames((byte)2, new short[] { 1 });
        aurelienribon.tweenengine.Tween.to(rootWidget, 3, 4.0F).target(1.0F).start(GameHelper.tweenManager).setCallback(new OverlayTweenCallback());
      }
    }
  }

  public static void init()
  {
    loadingScreen = createScreen("LoaderUI", "loading");
    emptyScreen = new Screen(null);
    emptyScreen.setEnabled(false);
  }

  /**
   * Keeps the bottom paramInt screens. Each screen above them is deactivated, cleared from its
   * slot and disposed, top first, and then the new top gets onShow and onResume. With [A,B,C],
   * popTo(1) disposes C, then B, and resumes A. A paramInt of stackSize or more does nothing.
   */
  private static void popTo(int paramInt)
  {
    if (paramInt < stackSize)
    {
      synchronized (screenStack)
      {
        while (stackSize > paramInt)
        {
          Screen localScreen = screenStack[(--stackSize)];
          localScreen.setActive(false);
          screenStack[stackSize] = null;
          localScreen.dispose();
        }
      }
      int i = paramInt - 1;
      if (i >= 0)
      {
        screenStack[i].onShow();
        screenStack[i].onResume();
      }
    }
  }

  /**
   * Searches from the top for a screen with the same name. If one is found, everything above it is
   * popped and it is reused; when it is already on top, popTo has nothing to remove, so it gets no
   * onShow. Otherwise the old top gets onHide, and the new screen is pushed and shown. Arguments,
   * when given, are set in both cases.
   */
  public static Screen pushScreen(String resourcePack, String screenName, Object... arguments)
  {
    int i;
    for (i = (byte)(stackSize - 1); i >= 0; i = (byte)(i - 1))
    {
      if (screenStack[i].name.equals(screenName))
        break;
    }

    Screen screen;
    if (i != -1)
    {
      screen = screenStack[i];
      popTo(i + 1);
    }
    else
    {
      screen = createScreen(resourcePack, screenName);
      if (stackSize > 0)
      {
        Screen localScreen = screenStack[(stackSize - 1)];
        localScreen.onHide();
      }
      if (screenStack.length == stackSize)
      {
        Screen[] v = new Screen[stackSize + 2];
        System.arraycopy(screenStack, 0, v, 0, stackSize);
        screenStack = v;
      }
      screenStack[(stackSize++)] = screen;
      screen.onShow();
    }
    if (arguments.length > 0)
      Screen.setArguments(arguments);
    return screen;
  }

  /**
   * Removes the topmost screen with this name together with every screen above it. When no screen
   * matches, the stack is left as it is.
   */
  public static void removeByName(String paramString)
  {
    for (int i = (byte)(stackSize - 1); i >= 0; i = (byte)(i - 1))
      if (screenStack[i].name.equals(paramString)) {
        popTo(i);
        return;
      }
  }

  public static void removeByTag(int paramInt)
  {
    for (int i = (byte)(stackSize - 1); i >= 0; i = (byte)(i - 1))
      if (screenStack[i].id == paramInt) {
        popTo(i);
        return;
      }
  }

  public static void replaceScreen(String paramString1, String paramString2, Object... paramArrayOfObject)
  {
    // switching makes draw paint the loading screen in the meantime. removeByTag pops from the
    // topmost screen that shares the bottom screen's id, which empties the stack when ids are
    // unique.
    switching = true;
    synchronized (screenStack)
    {
      if (stackSize > 0)
        removeByTag(screenStack[0].id);
    }
    pushScreen(paramString1, paramString2, paramArrayOfObject);
    switching = false;
  }

  public static void show(String paramString1, String paramString2, boolean paramBoolean, Object... paramArrayOfObject)
  {
    if (paramBoolean)
    {
      replaceScreen(paramString1, paramString2, paramArrayOfObject);
      return;
    }
    // With paramBoolean false, the work runs on a new LoadThread instead of on the caller's
    // thread.
    new LoadThread(paramString1, paramString2, paramArrayOfObject).start();
  }
}
