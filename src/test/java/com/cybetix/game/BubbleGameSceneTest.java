/*
 * Plays stages of the game screen under Robolectric with the app's real assets and settings. The
 * class setup installs headless Gdx backends, a GL20 and one open SpriteBatch. Before each test
 * the Activity handler is reset and every stored level state is zeroed. Each test pushes the game
 * screen through ScreenManager and advances time with run, which steps the tween manager, the
 * timers and a draw in 16 ms frames. Results are read from BubbleGameScene's statics, from Storage
 * and from the name of the current screen.
 */
package com.cybetix.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.cybetix.data.GameData;
import com.cybetix.menu.SelectForm;
import com.valvolia.HualeFacade;
import com.zalrovex.BubbleCrush.AppActivity;
import com.gameui.form.GameForm;
import com.valvolia.utils.TimerManager;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.util.Storage;

import mm.sms.purchasesdk.PurchaseCode;
import mm.sms.purchasesdk.SMSPurchase;

@RunWith(RobolectricTestRunner.class)
/** A stage played through the game screen's own layout, levels and settings (the app's assets). */
public class BubbleGameSceneTest
{
  @BeforeClass
  public static void assets()
  {
    // The classpath method gets a Classpath FileHandle. Every other method answers with a file
    // under src/main/assets, so internal paths read the app's asset folder whatever file type is
    // asked for.
    Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { com.badlogic.gdx.Files.class },
        (p, m, args) -> m.getName().equals("classpath") ? new FileHandle((String) args[0], FileType.Classpath) { }
            : new FileHandle(new File("src/main/assets", (String) args[0])));
    Gdx.audio = new MockAudio();
    // The screen reports 480 by 854 pixels. Touch points below are chosen against this size, for
    // example x 240 is half the width.
    Gdx.graphics = new MockGraphics()
    {
      @Override
      public int getWidth()
      {
        return 480;
      }

      @Override
      public int getHeight()
      {
        return 854;
      }
    };
    // Methods returning int or long answer 0, and all others answer null, so the calls that return
    // nothing do nothing.
    Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class<?>[] { Application.class },
        (p, m, args) -> m.getReturnType() == int.class || m.getReturnType() == long.class ? 0 : null);
    try
    {
      // Loads the libGDX natives, then gets a GL20 from the Android backend's private static
      // nullGL through reflection. Any failure aborts the whole class.
      GdxNativesLoader.load();
      Method gl = Class.forName("com.badlogic.gdx.backends.android.AndroidApplication").getDeclaredMethod("nullGL");
      gl.setAccessible(true);
      Gdx.gl = Gdx.gl20 = (GL20) gl.invoke(null);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
    // Begun once and never ended, so each draw in run goes into this same open batch.
    batch = new SpriteBatch();
    batch.begin();
  }

  static SpriteBatch batch;

  BubbleGameScene scene;

  @Before
  public void open() throws Exception
  {
    // Sets the private static handler field to a Handler on the main looper. Tasks posted to it
    // run when the looper is idled, as the billing test does with ShadowLooper.
    Field handler = HualeActivity.class.getDeclaredField("handler");
    handler.setAccessible(true);
    handler.set(null, new Handler(Looper.getMainLooper()));
    // Gives each test LEVELS + 1 zeroed rows of five ints, so no stars, scores or unlock flags
    // carry over from an earlier test.
    Storage.put("levelStateArr", new int[SelectForm.LEVELS + 1][5]);
  }

  BubbleGameScene play(int level)
  {
    // Drops any game screen left by an earlier call so that pushScreen builds a new one. The level
    // is set before the push because the tests expect the pushed screen to start that level.
    ScreenManager.removeByName("game");
    GameForm.level = level;
    scene = (BubbleGameScene) ScreenManager.pushScreen("GameForm", "game");
    return scene;
  }

  /** Runs the stage's frames and timers for ms milliseconds. */
  void run(int ms)
  {
    // Each loop is one 16 ms frame. Tweens advance 0.016 s and timers 16 ms, then the scene draws.
    // For example, run(6000) is 375 frames.
    for (int t = 0; t < ms; t += 16)
    {
      com.zalrovex.lib.GameHelper.tweenManager.update(0.016F);
      TimerManager.update(16);
      scene.draw(batch, 0, 0);
    }
  }

  /** Plays level into play, then ends it with the given score through the idle timer's judge. */
  String end(int level, int score)
  {
    return end(level, score, 0);
  }

  /** The same with goals lids opened and drops collected. */
  String end(int level, int score, int goals)
  {
    // Waits 6 s so the start sequence is over. It then sets the goal counters, the score and zero
    // moves, and sets idleTimerId to 77. Calling onTimesUp with id 77 runs the scene's idle-timer
    // handler as if that timer had fired. Another second lets the result screen come up, and its
    // name is returned.
    play(level);
    run(6000);
    GameState.lidsOpened = GameState.dropsCollected = goals;
    BubbleGameScene.score = score;
    BubbleGameScene.groupCount = 0;
    BubbleGameScene.idleTimerId = 77;
    scene.onTimesUp((short) 77, null, 0);
    run(1000);
    return ScreenManager.current().name;
  }

  int[] state(int level)
  {
    // Levels count from 1, so level 11 reads states[10].
    return ((int[][]) Storage.getObject("levelStateArr"))[level - 1];
  }

  @Test
  public void stageStartsFromItsSettingsAndHandsOverToPlay()
  {
    play(5);
    run(6000);
    assertEquals("BOSS", BubbleGameScene.modeName);
    assertEquals(40, BubbleGameScene.groupCount);
    assertTrue(BubbleGameScene.isStackRising && BubbleGameScene.gameRunning);
  }

  @Test
  public void aReleaseInTheAimBandShootsAndTakesAMove()
  {
    play(6);
    run(6000);
    // With presetShotIndex at 2, the next shot is expected to come from presetShots[2], which is
    // 1.
    BubbleGameScene.currentShotType = 5; // a colour the board lacks: the shot pops nothing
    BubbleGameScene.presetShots = new int[] { 0, 0, 1, 2, 0, 0 }; // preset shots, the first two used
    BubbleGameScene.presetShotIndex = 2;
    // A press and release at the same point (240, 300), inside the aim band named by the test.
    scene.onTouchDown(240, 300, 0);
    scene.onTouchUp(240, 300, 0, 0);
    run(3000);
    assertEquals(39, BubbleGameScene.groupCount);
    assertEquals(1, BubbleGameScene.nextShotType);
  }

  @Test
  public void oneStarSucceedsKeepsTheScoresAndUnlocksTheNextLevel()
  {
    // A first success writes row {1, 9000, 9000, 3, 0} for level 11 and a 1 in level 12's
    // unlockColumn.
    assertEquals("success", end(11, 9000));
    assertArrayEquals(new int[] { 1, 9000, 9000, 3, 0 }, state(11));
    assertEquals(1, state(12)[SelectForm.unlockColumn]);
  }

  @Test
  public void twoStoredStarsOpenTheExtraStageAndKeepTheBest()
  {
    // Level 11 starts as {3, 9000, 0, 5, 1}. A lower score of 8500 keeps the 9000 in column 1,
    // puts 8500 in column 2, and switches the stage kind to 1 with 5 moves.
    int[][] states = new int[SelectForm.LEVELS + 1][5];
    states[10] = new int[] { 3, 9000, 0, 5, 1 };
    Storage.put("levelStateArr", states);
    end(11, 8500);
    assertArrayEquals(new int[] { 3, 9000, 8500, 5, 1 }, state(11));
    assertEquals(1, BubbleGameScene.stageKind);
    assertEquals(5, BubbleGameScene.groupCount);
  }

  @Test
  public void fromLevel42TheEndgameFollows()
  {
    assertEquals("endgame", end(42, 12000));
  }

  @Test
  public void dropsShortOfTheGoalFail()
  {
    // With goals left at 0, level 7 fails even at 9000 points.
    assertEquals("failed", end(7, 9000));
  }

  @Test
  public void lidsAndDropsPassOnceTheirGoalIsMet()
  {
    // Level 6 fails with 1 lid or drop and passes with 2. Level 7 passes with 3.
    assertEquals("failed", end(6, 9000, 1));
    assertEquals("success", end(6, 9000, 2));
    assertEquals("success", end(7, 9000, 3));
  }

  @Test
  public void aBossStageClearsWhenTheBossIsBeatenAndOffersTheRemedyWhileItLives()
  {
    play(5);
    run(6000);
    // One move left and a shot that pops nothing use up the last move; the remedy screen must come
    // up while the stage is not won.
    BubbleGameScene.groupCount = 1;
    BubbleGameScene.currentShotType = 5;
    scene.onTouchUp(240, 300, 0, 0);
    run(3000);
    assertEquals("remedy", ScreenManager.current().name);
    // onSuccess(4) on a new AppActivity is expected to resume play with the stack rising.
    new AppActivity().onSuccess(4);
    assertTrue(BubbleGameScene.gameRunning && BubbleGameScene.isStackRising);
    play(5);
    run(6000);
    // Removes every cell of type 80 from the grid, then sets the score. The 8 s that follow must
    // end the stage on its own and unlock level 6.
    for (PuzzleBubble[] column : BubbleGameScene.bubbleGrid)
      for (int i = 0; i < column.length; i++)
        if (column[i] != null && column[i].getType() == 80)
          column[i] = null;
    BubbleGameScene.score = 9000;
    run(8000);
    assertEquals(1, state(6)[SelectForm.unlockColumn]);
  }

  @Test
  public void backPausesAndThePauseFormResumesOrLeavesForTheMap()
  {
    // Pushes the map first so that leaving the game has a screen to return to. On the pause form,
    // y 420 resumes and y 490 leaves.
    ScreenManager.pushScreen(null, "map");
    play(6);
    run(6000);
    scene.onBack();
    assertTrue(scene.paused);
    ScreenManager.current().onTouchUp(240, 420, 0, 0);
    assertEquals("game", ScreenManager.current().name);
    assertTrue(!scene.paused);
    scene.onBack();
    ScreenManager.current().onTouchUp(240, 490, 0, 0);
    assertEquals("map", ScreenManager.current().name);
  }

  @Test
  public void theLevel1TutorialStepsOnTapsAtItsPointerThenClosesAndPlayShoots()
  {
    play(1);
    run(6000);
    BubbleGameScene.currentShotType = 5; // a colour the board lacks: shots pop nothing
    int moves = BubbleGameScene.groupCount;
    scene.onTouchUp(240, 300, 0, 0); // off the pointer: nothing
    run(1000);
    assertEquals(moves, BubbleGameScene.groupCount);
    // Each tap inside the pointer's box moves helpStateA one step, so after two taps it reads 2.
    for (int step = 1; step <= 2; step++)
    {
      scene.onTouchUp(193, 372, 0, 0); // the pointer's tap box is x 153-233, y 332-412
      run(1000);
      assertEquals(step, BubbleGameScene.helpStateA);
    }
    scene.onTouchUp(240, 300, 0, 0); // closes the tutorial, no shot
    assertTrue(!BubbleGameScene.startBanner.isVisible());
    moves = BubbleGameScene.groupCount;
    // After the tutorial closes, a shot that pops nothing costs exactly one move.
    scene.onTouchUp(240, 300, 0, 0);
    run(1000);
    assertEquals(moves - 1, BubbleGameScene.groupCount);
  }

  @Test
  public void pickedBoostsAreSpentWhenTheStageOpens()
  {
    // Level 1 stock row {2, 0}. Picking the boost at y 255 and starting at y 655 is expected to
    // leave {1, 1}, make the current screen the game, and set scoreMultiplier to 2.
    int[][] stock = new int[7][2];
    stock[1][0] = 2;
    Storage.put("stageShopPropCountArr", stock);
    GameForm.level = 1;
    ScreenManager.removeByName("game");
    ScreenManager.pushScreen(null, "boost").onTouchUp(240, 255, 0, 0);
    ScreenManager.current().onTouchUp(20, 20, 0, 0); // the screen's empty space is no boost
    ScreenManager.current().onTouchUp(240, 655, 0, 0);
    // The boost screen opens the game itself, so the scene is taken from the current screen.
    scene = (BubbleGameScene) ScreenManager.current();
    assertEquals(2, GameForm.scoreMultiplier);
    assertArrayEquals(new int[] { 1, 1 }, ((int[][]) Storage.getObject("stageShopPropCountArr"))[1]);
    run(6000);
    int score = BubbleGameScene.score;
    BubbleGameScene.awardPoints(BubbleGameScene.bubbleGrid[0][0], 0); // a bubble in bucket 0: 100, doubled
    assertEquals(score + 200, BubbleGameScene.score);
  }

  @Test
  public void theResultFormsReplayTheLevelPlayTheNextOrGoBackToTheMap()
  {
    // Only level 1 is unlocked, and a score of 0 fails it.
    int[][] states = new int[SelectForm.LEVELS + 1][5];
    states[0][SelectForm.unlockColumn] = 1;
    Storage.put("levelStateArr", states);
    ScreenManager.pushScreen(null, "map");
    assertEquals("failed", end(1, 0));
    int life = GameData.life;
    // Taps at y 420 and then y 655 replay the level on a new scene, which costs one life.
    ScreenManager.current().onTouchUp(240, 420, 0, 0);
    ScreenManager.current().onTouchUp(240, 655, 0, 0);
    assertTrue(ScreenManager.current() instanceof BubbleGameScene && ScreenManager.current() != scene);
    assertEquals(1, GameForm.level);
    assertEquals(life - 1, GameData.life);
    assertEquals("success", end(1, 9000));
    // Back on the success screen, plus 1.5 s, returns to the map with the pending stars shown and
    // counted.
    ScreenManager.current().onBack();
    run(1500);
    assertEquals("map", ScreenManager.current().name);
    assertTrue(SelectForm.pendingStars.isEmpty() && SelectForm.starCount > 0);
    assertEquals("success", end(1, 9000));
    // On a later success, y 420 goes to the boost screen for level 2.
    ScreenManager.current().onTouchUp(240, 420, 0, 0);
    assertEquals("boost", ScreenManager.current().name);
    assertEquals(2, GameForm.level);
  }

  @Test
  public void aPropLowersItsStoredCountAndWithNoneLeftOnlyAPaidBillingGivesMore()
  {
    // Sets up the facade on a Robolectric Activity. Idling the main looper runs the tasks it
    // posted.
    HualeFacade.Instance().init(Robolectric.buildActivity(Activity.class).setup().get());
    ShadowLooper.idleMainLooper();
    HualeFacade.Instance().setPaymentCallback(new AppActivity());
    Storage.put("gamePropSaveArr", new int[] { 1, 0, 0, 0 });
    play(6);
    run(6000);
    // Stored count {1, 0, 0, 0}. The first prop's tap spends it, which sets the current shot to 7
    // and the count to 0.
    scene.onTouchUp(345, 26, 0, 0); // the first prop button
    run(1000);
    assertEquals(7, BubbleGameScene.currentShotType);
    assertEquals(0, ((int[]) Storage.getObject("gamePropSaveArr"))[0]);
    // With none left, an unpaid billing leaves the count at 0. Once the test purchase result is
    // ORDER_OK, a third tap is expected to set propSlots[0][1] to 5.
    scene.onTouchUp(345, 26, 0, 0); // none left: billing 7, unpaid
    run(1000);
    ShadowLooper.idleMainLooper();
    assertEquals(0, ((int[]) Storage.getObject("gamePropSaveArr"))[0]);
    SMSPurchase.setTestResult(PurchaseCode.ORDER_OK);
    scene.onTouchUp(345, 26, 0, 0);
    run(1000);
    ShadowLooper.idleMainLooper();
    assertEquals(5, GameForm.propSlots[0][1]);
    // Destroys the facade set up at the start of this test.
    HualeFacade.Instance().destroy();
  }

  float lowestTop()
  {
    // The largest top coordinate over all bubbles in the grid, which is the lowest bubble on
    // screen, or 0 when the grid is empty.
    float top = 0;
    for (PuzzleBubble[] column : BubbleGameScene.bubbleGrid)
      for (PuzzleBubble bubble : column)
        if (bubble != null)
          top = Math.max(top, bubble.bounds.top);
    return top;
  }

  @Test
  public void aStageOtherThanTheMainStopStageDescendsAndAPaidBilling4LiftsItARow()
  {
    play(1);
    run(6000);
    float top = lowestTop();
    run(2000);
    // In 2 s of level 1 the stack moves down, so the largest top grows.
    assertTrue(lowestTop() > top);
    top = lowestTop();
    new AppActivity().onSuccess(4);
    // onSuccess(4) lifts the stack by exactly 120 units.
    assertEquals(top - 120, lowestTop(), 0);
  }

  @Test
  public void twelveBubblesFallingOnALidOpenIt() throws Exception
  {
    play(6);
    run(6000);
    for (int i = 0; i < 12; i++) // each bubble that meets a lid is one crack and ends there
    {
      // i % 11 and i / 11 take cells (0,0) to (10,0), then (0,1): twelve bubbles.
      PuzzleBubble bubble = BubbleGameScene.bubbleGrid[i % 11][i / 11];
      BubbleGameScene.bubbleGrid[i % 11][i / 11] = null;
      bubble.posX = 30; // over lid1, falling from rest
      bubble.posY = 500;
      BubbleGameScene.addToStuck(bubble);
      // Resets the private fields through reflection: settled to false, and both velocities to a
      // boxed 0.0. The boxed Double only fits double fields, so the velocity fields are double.
      for (String f : new String[] { "settled", "velX", "velY" })
      {
        Field field = PuzzleBubble.class.getDeclaredField(f);
        field.setAccessible(true);
        field.set(bubble, f.equals("settled") ? (Object) false : (Object) 0.0);
      }
    }
    // One second of falling is expected to open the first lid and hide its widget.
    run(1000);
    assertEquals(1, GameState.lidsOpened);
    assertTrue(!GameForm.bucketLidOne.isVisible());
  }

  @Test
  public void aSpecialShotBoostPickedOnALevelWithTheMovesForItComesAfterTheFifthShot()
  {
    int[][] stock = new int[7][2];
    // Six shots go at x 60 + shot × 70, that is x 60 to 410. Each shot is colour 5 so it pops
    // nothing, and the sixth leaves 8 as the next shot.
    stock[4] = new int[] { 1, 1 }; // the piercing shot (8), which comes with 35 moves left
    Storage.put("stageShopPropCountArr", stock);
    play(6);
    assertTrue(java.util.Arrays.stream(BubbleGameScene.boostCounts).anyMatch(b -> b == 4));
    run(6000);
    for (int shot = 0; shot < 6; shot++)
    {
      BubbleGameScene.currentShotType = 5; // a colour the board lacks: shots pop nothing
      scene.onTouchUp(60 + shot * 70, 300, 0, 0);
      run(1500);
    }
    assertEquals(8, BubbleGameScene.nextShotType);
  }
}
