/*
 * Tests the UI library without Android: the ScreenManager stack, a screen that closes on a timer,
 * GridLayout placement and hit tests, ScrollBar with one child missing, a DialogWidget that asks
 * for text, and an animation listener. A class-level setup writes a layout pack and a sprite sheet
 * into a temporary folder and points Gdx.files at that folder. Before each test, the pack's base
 * screen is pushed.
 */
package com.zalrovex.lib.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.valvolia.utils.TimerManager;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.sprite.AnimationListener;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.widget.ResourceLoader;
import com.zalrovex.lib.widget.TextLabel;

/** The UI library through its own layouts: a test pack and sprite sheet in a temporary asset folder. */
public class FrameworkTest
{
  /**
   * Written as ui/Test.json. The ids 1 to 5 also serve as tags: removeByTag(3) removes b. The 3×2
   * grid has six slots but only five 20×20 cells, so the last slot stays empty.
   */
  static final String PACK = "{"
      + "base: {class: com.zalrovex.lib.ui.Screen, width: 480, height: 854, id: 1},"
      + "a: {class: com.zalrovex.lib.ui.Screen, width: 480, height: 854, id: 2},"
      + "b: {class: com.zalrovex.lib.ui.Screen, width: 480, height: 854, id: 3},"
      + "popup: {class: com.zalrovex.lib.ui.Screen, width: 300, height: 200, id: 4},"
      + "timed: {class: com.zalrovex.lib.ui.TimedScreen, width: 480, height: 854, id: 5},"
      + "grid: {class: com.zalrovex.lib.ui.GridLayout, fields: {columns: 3, rows: 2, gapX: 5, gapY: 5, template: c0}, children: ["
      + "{name: c0, class: \"com.zalrovex.lib.ui.FrameworkTest$Cell\", width: 20, height: 20, enabled: true},"
      + "{class: \"com.zalrovex.lib.ui.FrameworkTest$Cell\", width: 20, height: 20, enabled: true},"
      + "{class: \"com.zalrovex.lib.ui.FrameworkTest$Cell\", width: 20, height: 20, enabled: true},"
      + "{class: \"com.zalrovex.lib.ui.FrameworkTest$Cell\", width: 20, height: 20, enabled: true},"
      + "{class: \"com.zalrovex.lib.ui.FrameworkTest$Cell\", width: 20, height: 20, enabled: true}]},"
      + "barOnly: {class: com.zalrovex.lib.ui.ScrollBar, width: 480, height: 854, children: [{name: bar, x: 40, width: 40, height: 10}]},"
      + "labelOnly: {class: com.zalrovex.lib.ui.ScrollBar, width: 480, height: 854, children: [{name: label, width: 200, height: 20, text: Wait}]},"
      + "ask: {class: com.zalrovex.lib.ui.Screen, width: 480, height: 854, children: ["
      + "{name: name, class: com.zalrovex.lib.ui.DialogWidget, x: 10, y: 10, width: 100, height: 30, text: \"\","
      + " fields: {message: \"Your name\", title: Player}}]}}";

  /**
   * A widget that draws nothing and only records where it was drawn; the pack builds it through
   * its nested class name.
   */
  public static class Cell extends Widget
  {
    float drawnX, drawnY;

    public Cell(Widget parent)
    {
      super(parent);
    }

    @Override
    public void draw(SpriteBatch batch, float x, float y)
    {
      this.drawnX = x;
      this.drawnY = y;
    }
  }

  @BeforeClass
  public static void assets() throws Exception
  {
    final File dir = Files.createTempDirectory("assets").toFile();
    new File(dir, "ui").mkdir();
    new File(dir, "sprites").mkdir();
    Files.write(new File(dir, "ui/Test.json").toPath(), PACK.getBytes("UTF-8"));
    Files.write(new File(dir, "sprites/t.json").toPath(), "{animations: [{w: 10, h: 10, frames: 3}]}".getBytes("UTF-8"));
    // The proxy answers every Gdx.files call, whatever the method, with a handle on its first
    // argument resolved under the temporary folder. This is how ui/Test.json and sprites/t.json
    // load from there.
    Gdx.files = (com.badlogic.gdx.Files) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { com.badlogic.gdx.Files.class },
        (p, m, args) -> new FileHandle(new File(dir, (String) args[0])));
  }

  @Before
  public void baseScreen()
  {
    // reuse by name: pushing the bottom screen again pops everything above it
    ScreenManager.pushScreen("Test", "base");
  }

  @Test
  public void stackRules()
  {
    // Pushing a name already on the stack returns that same screen and drops the screens above it,
    // so b is no longer active.
    Screen a = ScreenManager.pushScreen("Test", "a");
    Screen b = ScreenManager.pushScreen("Test", "b");
    assertSame(a, ScreenManager.pushScreen("Test", "a"));
    assertFalse(b.isActive());
    ScreenManager.pushScreen("Test", "b");
    // Removing a leaves base on top, so b, which sat above a, goes with it.
    ScreenManager.removeByName("a");
    assertEquals("base", ScreenManager.current().name);
    ScreenManager.pushScreen("Test", "a");
    ScreenManager.pushScreen("Test", "b");
    // Tag 3 is b's id in the pack.
    ScreenManager.removeByTag(3);
    assertEquals("a", ScreenManager.current().name);
    Screen popup = ScreenManager.pushScreen("Test", "popup");
    // The popup flag is set on the 300×200 screen but not on the full-size a.
    assertTrue(popup.popup);
    assertFalse(a.popup);
    // Back closes the popup and leaves a on top.
    ScreenManager.dispatchBack();
    Screen top = ScreenManager.current();
    assertEquals("a", top.name);
    ScreenManager.replaceScreen("Test", "b");
    assertEquals("b", ScreenManager.current().name);
    assertFalse(top.isActive());
  }

  @Test
  public void timedScreenClosesFiveSecondsAfterShownWithFlag512()
  {
    // Timers here move only through TimerManager.update, counted in ms. 4999 keeps the screen, and
    // one more ms closes it, which leaves base on top.
    GameHelper.setFlag(512);
    ScreenManager.pushScreen("Test", "timed");
    TimerManager.update(4999);
    assertEquals("timed", ScreenManager.current().name);
    TimerManager.update(1);
    assertEquals("base", ScreenManager.current().name);
  }

  @Test
  public void gridLaysOutAndHitsCells()
  {
    Widget grid = Widget.createFrom(Widget.openPack(null, "Test"), "grid");
    // Drawn at (100, 200), cell 4 of the 3-wide grid sits in column 1, row 1. So x = 100 +
    // 1*(20+5) = 125 and y = 200 + 1*(20+5) = 225.
    grid.draw(null, 100, 200);
    Cell c4 = (Cell) grid.children.get(4);
    assertEquals(125, c4.drawnX, 0);
    assertEquals(225, c4.drawnY, 0);
    // Hits are relative to the grid. (30, 30) falls inside cell 4's box at 25..45. x 22 falls in
    // the 20..25 gap after cell 0. (55, 30) is column 2, row 1, which is slot 5 and has no cell.
    assertSame(c4, grid.hit(30, 30));
    assertNull(grid.hit(22, 5));   // in the gap after cell 0
    assertNull(grid.hit(55, 30));  // the empty sixth cell
  }

  @Test
  public void scrollBarRunsWithEitherChildMissing()
  {
    // Each bar has only one of its two children: drawing one bar and pushing the other must not
    // throw.
    ScreenManager.pushScreen("Test", "barOnly").draw(null, 0, 0);
    ScreenManager.pushScreen("Test", "labelOnly");
    assertEquals("labelOnly", ScreenManager.current().name);
  }

  @Test
  public void tappedDialogAsksForTextAndHandsItToItsAnimator()
  {
    final String[] asked = new String[2];
    // getTextInput records its title and text arguments, then answers Bob at once; every other
    // call returns null. The assertions show the pack's message arrives as the title and its title
    // as the text.
    Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] { Input.class }, (p, m, args) -> {
      if (m.getName().equals("getTextInput"))
      {
        asked[0] = (String) args[1];
        asked[1] = (String) args[2];
        ((Input.TextInputListener) args[0]).input("Bob");
      }
      return null;
    });
    Screen ask = ScreenManager.pushScreen("Test", "ask");
    Widget field = ask.findChild("name");
    final boolean[] told = new boolean[1];
    // Slot 1 is expected to be told once the typed text has been set.
    field.setListener(1, () -> told[0] = true);
    // (20, 20) lies inside the field, which spans 10..110 by 10..40.
    assertTrue(ask.onTouchUp(20, 20, 0, 0));
    assertEquals("Your name", asked[0]);
    assertEquals("Player", asked[1]);
    assertEquals("Bob", ((TextLabel) field.animator).getText());
    assertTrue(told[0]);
  }

  @Test
  public void animationPlayedOnceTellsItsListener()
  {
    Widget w = new Widget(null);
    // Sheet t holds a single 10×10 animation of three frames.
    w.setAnimation(ResourceLoader.load("t", 0));
    final int[] told = new int[1];
    w.setListener(2, new AnimationListener()
    {
      @Override
      public boolean onFinished()
      {
        told[0]++;
        return true;
      }
    });
    w.animator.setFrames((byte) 2, new short[] { 1 });
    // After 0.25 s the listener has not been told. After a further 0.1 s and 1 s it has been told
    // exactly once, so updates past the end do not call it again.
    w.animator.update(0.25F);
    assertEquals(0, told[0]);
    w.animator.update(0.1F);
    w.animator.update(1F);
    assertEquals(1, told[0]);
  }
}
