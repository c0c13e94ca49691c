package com.zalrovex.lib;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Shared state of the library: the one TweenManager (updated once a frame by the game loop),
 * screen pixels per design unit, start flags and the scissor clip.
 */
public final class GameHelper
{
  public static TweenManager tweenManager = new TweenManager();
  public static float scaleX = 1, scaleY = 1;
  private static int flags;

  /** Sets the flags named by the arguments (numbers) and the scale from the display size. */
  public static void init(String[] args)
  {
    for (String a : args)
      setFlag(Integer.parseInt(a));
    if (Gdx.graphics != null)
    {
      scaleX = Gdx.graphics.getWidth() / (float) ScreenConfig.CONF_SCREEN_WIDTH;
      scaleY = Gdx.graphics.getHeight() / (float) ScreenConfig.CONF_SCREEN_HEIGHT;
    }
  }

  public static boolean hasFlag(int flag)
  {
    return (flags & flag) != 0;
  }

  public static void setFlag(int flag)
  {
    flags |= flag;
  }

  /** Draws only inside (x, y, w, h) (design units, y down) until endClip. */
  public static void beginClip(SpriteBatch batch, float x, float y, float w, float h)
  {
    batch.flush();
    Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
    Gdx.gl.glScissor((int) (x * scaleX), (int) (Gdx.graphics.getHeight() - (y + h) * scaleY), (int) (w * scaleX), (int) (h * scaleY));
  }

  public static void endClip(SpriteBatch batch)
  {
    batch.flush();
    Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
  }
}
