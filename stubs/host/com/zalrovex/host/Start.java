package com.zalrovex.host;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.valvolia.config.AppConfig;
import com.valvolia.rank.RankServer;
import com.zalrovex.BubbleCrush.AppActivity;
import com.zalrovex.lib.graphics.Frame;
import com.zalrovex.lib.sprite.Animator;
import com.zalrovex.lib.sprite.Widget;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.ui.ScreenManager;
import com.zalrovex.lib.widget.TextLabel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The host (stand-in for a device): launches AppActivity under Robolectric and reads commands from
 * standard input, one a line: tap x y | drag x1 y1 x2 y2 | back | wait ms | text s (answers a text
 * input) | show | quit. Coordinates are screen pixels (480 x 854). Toasts are printed as they appear.
 * The rank server stand-in runs while the app does.
 */
public class Start
{
	public static void main(String[] args)
	{
		Result r = JUnitCore.runClasses(Session.class);
		for (org.junit.runner.notification.Failure f : r.getFailures())
			System.out.println("FAILED: " + f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Session
	{
		private AppActivity activity;
		private int toasts;

		@Test
		public void run() throws Exception
		{
			// the rank server stand-in, at the address the app's settings (raw/conf) give
			AppConfig.loadConfig(RuntimeEnvironment.getApplication());
			RankServer rank = RankServer.start(AppConfig.rankApiUrl);
			try
			{
				session();
			}
			finally
			{
				rank.stop();
			}
		}

		private void session() throws Exception
		{
			activity = Robolectric.buildActivity(AppActivity.class).setup().get();
			System.out.println("started AppActivity");
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; (line = in.readLine()) != null && !activity.isFinishing(); )
			{
				String[] a = line.trim().split("\\s+");
				try
				{
					command(a);
				}
				catch (RuntimeException e)
				{
					System.out.println("error: " + e);
				}
				if (a[0].equals("quit"))
					break;
			}
			System.out.println(activity.isFinishing() ? "the activity finished" : "bye");
		}

		private void command(String[] a)
		{
			View v = activity.getView();
			switch (a[0])
			{
			case "tap":
				touch(v, MotionEvent.ACTION_DOWN, a[1], a[2]);
				touch(v, MotionEvent.ACTION_UP, a[1], a[2]);
				break;
			case "drag":
				float x1 = Float.parseFloat(a[1]), y1 = Float.parseFloat(a[2]), x2 = Float.parseFloat(a[3]), y2 = Float.parseFloat(a[4]);
				touch(v, MotionEvent.ACTION_DOWN, a[1], a[2]);
				for (int i = 1; i <= 10; i++)
				{
					touch(v, MotionEvent.ACTION_MOVE, "" + (x1 + (x2 - x1) * i / 10), "" + (y1 + (y2 - y1) * i / 10));
					step(16);
				}
				touch(v, MotionEvent.ACTION_UP, a[3], a[4]);
				break;
			case "back":
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "wait":
				for (int ms = Integer.parseInt(a[1]); ms > 0; ms -= 16)
					step(Math.min(16, ms));
				break;
			case "text":
				AndroidApplication.answerTextInput(a.length > 1 ? String.join(" ", java.util.Arrays.copyOfRange(a, 1, a.length)) : "");
				break;
			case "show":
				show();
				break;
			case "quit":
			case "":
				break;
			default:
				System.out.println("commands: tap x y | drag x1 y1 x2 y2 | back | wait ms | text s | show | quit");
			}
			step(0);
		}

		private void touch(View v, int action, String x, String y)
		{
			long t = SystemClock.uptimeMillis();
			MotionEvent e = MotionEvent.obtain(t, t, action, Float.parseFloat(x), Float.parseFloat(y), 0);
			v.dispatchTouchEvent(e);
			e.recycle();
		}

		/** Advances Robolectric's clock (frames run every 16 ms) and prints new toasts. */
		private void step(int ms)
		{
			ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
			int n = ShadowToast.shownToastCount();
			if (n > toasts)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			toasts = n;
		}

		private void show()
		{
			if (ScreenManager.switching || ScreenManager.loadingActive)
			{
				System.out.println("screen: loading (LoaderUI)");
				return;
			}
			Screen[] stack = (Screen[]) get(ScreenManager.class, null, "screenStack");
			int size = (Byte) get(ScreenManager.class, null, "stackSize");
			StringBuilder s = new StringBuilder("stack:");
			for (int i = 0; i < size; i++)
				s.append(' ').append(stack[i].name).append(stack[i].popup ? "(popup)" : "");
			System.out.println(s);
			Screen top = ScreenManager.current();
			System.out.println("screen: " + top.name + " type " + top.screenType + " (" + top.getClass().getSimpleName() + ")");
			for (int i = 0; i < top.children.size; i++)
				widget(top.children.get(i), "  ");
			for (int i = 0; i < size; i++)
				if (stack[i].getClass().getName().equals("com.cybetix.game.BubbleGameScene"))
					game(); // the stage, also under its popups
		}

		/** A widget at its screen position (where a tap reaches it), then its children. */
		private void widget(Widget w, String indent)
		{
			String text = w.animator instanceof TextLabel ? " \"" + ((TextLabel) w.animator).getText() + "\"" : "";
			System.out.println(indent + w.name + " at " + (int) w.getScreenX() + "," + (int) w.getScreenY() + " " + w.width + "x" + w.height
					+ (w.isVisible() ? "" : " hidden") + (w.isEnabled() ? " button" : "") + text);
			for (int i = 0; i < w.children.size; i++)
				widget(w.children.get(i), indent + "  ");
		}

		/**
		 * The game screen's state: the tutorial's sprites the scene draws itself (the visible ones, in
		 * drawing order, with their frame), level, score, moves, shots and the grid (bubble types, . = empty).
		 */
		private void game()
		{
			Class<?> scene = load("com.cybetix.game.BubbleGameScene");
			for (String n : "startBanner helpPanelOne helpPanelFour helpPanelThree helpHand helpArrowA helpArrowB helpDrop helpDogPoint helpTipSprite".split(" "))
			{
				Widget w = (Widget) get(scene, null, n);
				if (w != null && w.isVisible())
				{
					Frame f = w.animator.current();
					System.out.println("  " + n + " at " + (int) w.getScreenX() + "," + (int) w.getScreenY() + " " + (w.width > 0 ? w.width : f.getWidth())
							+ "x" + (w.height > 0 ? w.height : f.getHeight()) + " frame " + get(Animator.class, w.animator, "frame"));
				}
			}
			System.out.println("level " + get(load("com.gameui.form.GameForm"), null, "level") + "  score " + get(scene, null, "score")
					+ "  moves " + get(scene, null, "groupCount") + "  shot " + get(scene, null, "currentShotType")
					+ "  next " + get(scene, null, "nextShotType"));
			Object grid = get(scene, null, "bubbleGrid");
			if (grid == null)
				return;
			int cols = Array.getLength(grid), rows = cols == 0 ? 0 : Array.getLength(Array.get(grid, 0));
			int last = -1;
			double top = 0; // row 0's screen y, from any bubble of the grid (rows are 40 - 4.02 apart)
			for (int r = 0; r < rows; r++)
				for (int c = 0; c < cols; c++)
				{
					Object b = Array.get(Array.get(grid, c), r);
					if (b != null)
					{
						last = r;
						top = (Double) get(b.getClass(), b, "posY") - r * 35.98;
					}
				}
			System.out.println("grid: each row's top y, then the types; a bubble's centre x is 29 + 40 * column (+20 on odd rows)");
			for (int r = 0; r <= last; r++)
			{
				StringBuilder s = new StringBuilder(String.format("%4d ", Math.round(top + r * 35.98)) + (r % 2 == 0 ? "" : " "));
				for (int c = 0; c < cols; c++)
				{
					Object b = Array.get(Array.get(grid, c), r);
					s.append(String.format("%3s", b == null ? "." : type(b)));
				}
				System.out.println(s);
			}
		}

		private Object type(Object bubble)
		{
			return bubble == null ? "-" : get(bubble.getClass(), bubble, "type");
		}

		private static Class<?> load(String name)
		{
			try
			{
				return Class.forName(name);
			}
			catch (ClassNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}

		private static Object get(Class<?> c, Object o, String field)
		{
			for (; c != null; c = c.getSuperclass())
				try
				{
					Field f = c.getDeclaredField(field);
					f.setAccessible(true);
					return f.get(o);
				}
				catch (NoSuchFieldException e)
				{
					// look in the superclass
				}
				catch (IllegalAccessException e)
				{
					throw new RuntimeException(e);
				}
			return "?";
		}
	}
}
