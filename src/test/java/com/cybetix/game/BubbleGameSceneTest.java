package com.cybetix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.cybetix.menu.SelectForm;
import com.gameui.form.GameForm;
import com.valvolia.utils.TimerManager;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;

@RunWith(RobolectricTestRunner.class)
/** A stage played through the game screen's own layout, levels and settings (the app's assets). */
public class BubbleGameSceneTest
{
  @BeforeClass
  public static void assets()
  {
    Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { com.badlogic.gdx.Files.class },
        (p, m, args) -> new FileHandle(new File("src/main/assets", (String) args[0])));
    Gdx.audio = new MockAudio();
    Gdx.graphics = new MockGraphics();
    Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
        (p, m, args) -> m.getReturnType() == int.class || m.getReturnType() == long.class ? 0 : null);
    try
    {
      GdxNativesLoader.load();
      Method gl = Class.forName("com.badlogic.gdx.backends.android.AndroidApplication").getDeclaredMethod("nullGL");
      gl.setAccessible(true);
      Gdx.gl = Gdx.gl20 = (GL20) gl.invoke(null);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    batch = new SpriteBatch();
  }

  static SpriteBatch batch;

  BubbleGameScene scene;

  @Before
  public void open()
  {
    Storage.put("levelStateArr", new int[SelectForm.LEVELS + 1][5]);
  }

  BubbleGameScene play(int level)
  {
    GameForm.level = level;
    scene = (BubbleGameScene) ScreenManager.pushScreen("GameForm", "game");
    return scene;
  }

  /** Runs the stage's frames and timers for ms milliseconds. */
  void run(int ms)
  {
    for (int t = 0; t < ms; t += 16)
    {
      com.zalrovex.lib.GameHelper.tweenManager.update(0.016F);
      TimerManager.update(16);
      scene.draw(batch, 0, 0);
    }
  }

  @Test
  public void stageStartsAndHandsOverToPlay()
  {
    play(5);
    run(6000);
    System.out.println("mode " + BubbleGameScene.modeName + " rising " + BubbleGameScene.isStackRising + " running " + BubbleGameScene.gameRunning + " moves " + BubbleGameScene.groupCount);
    assertTrue(BubbleGameScene.isStackRising);
  }
}
