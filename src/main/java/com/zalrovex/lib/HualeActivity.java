package com.zalrovex.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.valvolia.HualeFacade;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.free.IFreeResultListener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The game's activity: starts libGDX with the game class, takes the screen settings from the config class,
 * hands the lifecycle to the GameLifecycle object and the SDK facade, and receives the billing results.
 */
public abstract class HualeActivity extends AndroidApplication implements IPaymentResult, IFreeResultListener
{
	public static Context context;
	public static HualeActivity instance;
	public GameLifecycle lifecycle;
	private static Handler handler;

	/**
	 * Completes the activity's creation (the subclass's onCreate does not call super), copies the config
	 * class's static fields into ScreenConfig's fields of the same name and starts the game class.
	 */
	public void initGame(Class<?> config, Class<?> game, GameLifecycle lifecycle, AndroidApplicationConfiguration cfg)
	{
		super.onCreate(null);
		context = this;
		instance = this;
		handler = new Handler(Looper.getMainLooper());
		this.lifecycle = lifecycle;
		try
		{
			for (Field f : config.getFields())
			{
				if (!Modifier.isStatic(f.getModifiers()))
					continue;
				try
				{
					ScreenConfig.class.getField(f.getName()).set(null, f.get(null));
				}
				catch (NoSuchFieldException e)
				{
					// ScreenConfig has no such setting
				}
			}
			HualeFacade.Instance().init(this);
			HualeFacade.Instance().setPaymentCallback(this);
			initialize((ApplicationListener) game.getDeclaredConstructor().newInstance(), cfg);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Reaches the activity on its UI thread. Code 9: the game scene was left, the moment for the
	 * SDK's between-games ad.
	 */
	public static void sendMessage(final byte code)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (code == 9)
					HualeFacade.Instance().showHualeContinueAds();
			}
		});
	}

	@Override
	public void onStartComplete(boolean isBillingSupported)
	{
		Log.i("HualeActivity", "billing started, supported: " + isBillingSupported);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		HualeFacade.Instance().onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		HualeFacade.Instance().onResume(this);
		if (lifecycle != null)
			lifecycle.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		HualeFacade.Instance().onPause();
		if (lifecycle != null)
			lifecycle.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		HualeFacade.Instance().onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		HualeFacade.Instance().onDestroy();
		if (lifecycle != null)
			lifecycle.onDispose();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		HualeFacade.Instance().onActivityResult(requestCode, resultCode, data);
	}
}
