/*
 * Frames, posted runnables and input all run on the main thread here, whereas libGDX's Android
 * backend renders on its own GL thread. A test therefore advances frames by idling the main
 * Looper.
 */
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * Stand-in for libGDX's Android backend (com.badlogic.gdx.backends.android.AndroidApplication), whose real
 * renderer needs EGL/OpenGL ES that Robolectric lacks. An Activity that loads the engine's natives, sets
 * Gdx.app/graphics/input/files/audio/gl (gl is a do-nothing GL20 that answers fresh ids and "compiled/linked",
 * audio is the headless MockAudio, internal files come from the Android AssetManager), calls create() and
 * resize(480, 854), then render() every 16 ms on the main Looper, forwards pause/resume/dispose, and turns
 * its content View's touch and key events into the InputProcessor's calls. Nothing is drawn.
 */
public class AndroidApplication extends Activity implements Application {
	public static final int WIDTH = 480, HEIGHT = 854;
	/** The text input asked for last (Gdx.input.getTextInput); answerTextInput hands it its result. */
	public static Input.TextInputListener pendingTextInput;

	protected ApplicationListener listener;
	protected View view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running, firstResume = true;
	private long lastFrame;
	private float delta;
	private int logLevel = LOG_INFO;
	private ApplicationLogger logger;
	private InputProcessor processor;

	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			delta = (now - lastFrame) / 1000f;
			lastFrame = now;
			listener.render();
			handler.postDelayed(this, 16);
		}
	};

	/** Answers the pending text input (null cancels it). */
	public static void answerTextInput(String text) {
		Input.TextInputListener l = pendingTextInput;
		pendingTextInput = null;
		if (l == null)
			return;
		if (text == null)
			l.canceled();
		else
			l.input(text);
	}

	/**
	 * The configuration is ignored here, whereas libGDX's backend reads it to set up graphics,
	 * input and audio.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		GdxNativesLoader.load();
		this.listener = listener;
		Gdx.app = this;
		Gdx.gl = Gdx.gl20 = nullGL();
		Gdx.graphics = new MockGraphics() {
			public int getWidth() { return WIDTH; }
			public int getHeight() { return HEIGHT; }
			public int getBackBufferWidth() { return WIDTH; }
			public int getBackBufferHeight() { return HEIGHT; }
			public float getDeltaTime() { return delta; }
			public GL20 getGL20() { return Gdx.gl20; }
		};
		Gdx.input = new MockInput() {
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
			// This only stores the listener and shows nothing, whereas libGDX's Android input
			// opens a text dialog; a test answers through answerTextInput.
			public void getTextInput(TextInputListener l, String title, String text, String hint) { pendingTextInput = l; }
		};
		Gdx.audio = new MockAudio();
		Gdx.files = new AssetFiles();
		view = new View(this);
		view.setFocusable(true);
		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent e) {
				if (processor == null)
					return false;
				// Only the first pointer is read, and it is reported as pointer 0 with the left
				// button, whereas libGDX's backend tracks each pointer of a multi-touch event.
				int x = (int) e.getX(), y = (int) e.getY();
				switch (e.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					return processor.touchDown(x, y, 0, Input.Buttons.LEFT);
				case MotionEvent.ACTION_MOVE:
					return processor.touchDragged(x, y, 0);
				case MotionEvent.ACTION_UP:
					return processor.touchUp(x, y, 0, Input.Buttons.LEFT);
				}
				return false;
			}
		});
		view.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent e) {
				if (processor == null)
					return false;
				return e.getAction() == KeyEvent.ACTION_DOWN ? processor.keyDown(keyCode) : processor.keyUp(keyCode);
			}
		});
		setContentView(view);
		view.requestFocus();
		listener.create();
		listener.resize(WIDTH, HEIGHT);
		running = true;
		lastFrame = SystemClock.uptimeMillis();
		handler.postDelayed(frame, 16);
	}

	/** The content View that receives touches and keys. */
	public View getView() {
		return view;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (running) {
			handler.removeCallbacks(frame);
			listener.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (running && !firstResume) {
			listener.resume();
			lastFrame = SystemClock.uptimeMillis();
			handler.postDelayed(frame, 16);
		}
		firstResume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (running) {
			running = false;
			handler.removeCallbacks(frame);
			listener.dispose();
		}
	}

	/** A GL20 that draws nothing: fresh ids for every gen/create call, "compiled/linked" for status queries. */
	static GL20 nullGL() {
		final int[] ids = { 0 };
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, m, args) -> {
					Class<?> r = m.getReturnType();
					String n = m.getName();
					if (n.startsWith("glGen") && args != null && args[args.length - 1] instanceof IntBuffer) {
						IntBuffer b = (IntBuffer) args[args.length - 1];
						while (b.hasRemaining())
							b.put(++ids[0]);
						((Buffer) b).flip();
					} else if ((n.equals("glGetShaderiv") || n.equals("glGetProgramiv")) && args[2] instanceof IntBuffer) {
						int p = (Integer) args[1];
						((IntBuffer) args[2]).put(0, p == GL20.GL_COMPILE_STATUS || p == GL20.GL_LINK_STATUS ? 1 : 0);
					} else if (n.equals("glGetIntegerv") && args[1] instanceof IntBuffer) {
						((IntBuffer) args[1]).put(0, 4096);
					}
					if (r == int.class)
						return ++ids[0];
					if (r == boolean.class)
						return false;
					if (r == String.class)
						return "";
					return null;
				});
	}

	/** Gdx.files: internal files from the app's assets, local files in its private files directory. */
	class AssetFiles implements Files {
		public FileHandle getFileHandle(String path, FileType type) {
			switch (type) {
			case Internal: return new AssetHandle(new File(path));
			case Classpath: return new FileHandle(path, FileType.Classpath) { };
			case Local: return new FileHandle(new File(getFilesDir(), path));
			default: return new FileHandle(path);
			}
		}
		public FileHandle classpath(String path) { return getFileHandle(path, FileType.Classpath); }
		public FileHandle internal(String path) { return getFileHandle(path, FileType.Internal); }
		public FileHandle external(String path) { return getFileHandle(path, FileType.External); }
		public FileHandle absolute(String path) { return getFileHandle(path, FileType.Absolute); }
		public FileHandle local(String path) { return getFileHandle(path, FileType.Local); }
		public String getExternalStoragePath() { return getExternalFilesDir(null).getPath(); }
		/**
		 * Always false here, whereas libGDX checks the device's external storage state.
		 */
		public boolean isExternalStorageAvailable() { return false; }
		public String getLocalStoragePath() { return getFilesDir().getPath(); }
		public boolean isLocalStorageAvailable() { return true; }
	}

	/** An internal file read through the AssetManager. */
	class AssetHandle extends FileHandle {
		AssetHandle(File file) { super(file, Files.FileType.Internal); }
		public InputStream read() {
			try {
				return getAssets().open(path());
			} catch (IOException e) {
				throw new com.badlogic.gdx.utils.GdxRuntimeException("Error reading asset " + path(), e);
			}
		}
		public boolean exists() {
			try {
				read().close();
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		public FileHandle child(String name) { return new AssetHandle(new File(file, name)); }
		public FileHandle sibling(String name) { return new AssetHandle(new File(file.getParentFile(), name)); }
		public FileHandle parent() { return new AssetHandle(file.getParentFile() == null ? new File("") : file.getParentFile()); }
	}

	public ApplicationListener getApplicationListener() { return listener; }
	public Graphics getGraphics() { return Gdx.graphics; }
	public Audio getAudio() { return Gdx.audio; }
	public Input getInput() { return Gdx.input; }
	public Files getFiles() { return Gdx.files; }
	/**
	 * getNet returns null in this stub, unlike libGDX, which returns a working Net.
	 */
	public Net getNet() { return null; }
	public void log(String tag, String message) { if (logLevel >= LOG_INFO) Log.i(tag, message); }
	public void log(String tag, String message, Throwable t) { if (logLevel >= LOG_INFO) Log.i(tag, message, t); }
	public void error(String tag, String message) { if (logLevel >= LOG_ERROR) Log.e(tag, message); }
	public void error(String tag, String message, Throwable t) { if (logLevel >= LOG_ERROR) Log.e(tag, message, t); }
	public void debug(String tag, String message) { if (logLevel >= LOG_DEBUG) Log.d(tag, message); }
	public void debug(String tag, String message, Throwable t) { if (logLevel >= LOG_DEBUG) Log.d(tag, message, t); }
	public void setLogLevel(int level) { logLevel = level; }
	public int getLogLevel() { return logLevel; }
	public void setApplicationLogger(ApplicationLogger l) { logger = l; }
	public ApplicationLogger getApplicationLogger() { return logger; }
	public ApplicationType getType() { return ApplicationType.Android; }
	public int getVersion() { return Build.VERSION.SDK_INT; }
	public long getJavaHeap() { return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); }
	/**
	 * Always 0 here, whereas libGDX reports the native heap's allocated size.
	 */
	public long getNativeHeap() { return 0; }
	/**
	 * This throws here, whereas libGDX returns Preferences backed by SharedPreferences.
	 */
	public Preferences getPreferences(String name) { throw new UnsupportedOperationException("preferences"); }
	/**
	 * Null here, whereas libGDX returns an Android clipboard.
	 */
	public Clipboard getClipboard() { return null; }
	/**
	 * The Handler runs the runnable on the main Looper outside render, whereas libGDX queues it to
	 * run on the render thread before the next frame.
	 */
	public void postRunnable(Runnable r) { handler.post(r); }
	public void exit() { finish(); }
	/**
	 * Listeners are dropped here, so none gets pause, resume or dispose, whereas libGDX keeps them
	 * and calls each one.
	 */
	public void addLifecycleListener(LifecycleListener l) { }
	public void removeLifecycleListener(LifecycleListener l) { }
}
