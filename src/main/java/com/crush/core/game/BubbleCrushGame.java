package com.crush.core.game;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cybetix.data.GameData;
import com.valvolia.utils.TimerManager;
import com.zalrovex.lib.GameHelper;
import com.zalrovex.lib.HualeActivity;
import com.zalrovex.lib.ScreenConfig;
import com.zalrovex.lib.ui.Screen;
import com.zalrovex.lib.ui.ScreenManager;

/**
 * The game loop: shows the loading screen, loads (sounds, the player's store) on the first frame and
 * then opens the main menu; every frame it advances tweens and timers and draws the screen stack.
 * Touches go to the screen on top, the back key to the activity.
 */
public class BubbleCrushGame implements ApplicationListener
{
	public static final String FIRST_SCREEN = "menu";
	private SpriteBatch batch;
	private boolean loaded;
	private Screen hudScreen;

	@Override
	public void create()
	{
		GameHelper.tweenManager = new TweenManager();
		batch = new SpriteBatch();
		ScreenManager.init();
		// the loading screen shows until the first frame has loaded the game
		ScreenManager.switching = true;
		loaded = false;
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setInputProcessor(new InputAdapter()
		{
			@Override
			public boolean touchDown(int x, int y, int pointer, int button)
			{
				return ScreenManager.current().onTouchDown(x, y, pointer);
			}

			@Override
			public boolean touchDragged(int x, int y, int pointer)
			{
				return ScreenManager.current().onTouchMove(x, y, pointer, 0);
			}

			@Override
			public boolean touchUp(int x, int y, int pointer, int button)
			{
				return ScreenManager.current().onTouchUp(x, y, pointer, button);
			}

			@Override
			public boolean keyDown(int keycode)
			{
				if (keycode != Input.Keys.BACK)
					return false;
				HualeActivity.instance.onBackPressed();
				return true;
			}
		});
	}

	@Override
	public void resize(int width, int height)
	{
		GameHelper.scaleX = width / (float) ScreenConfig.CONF_SCREEN_WIDTH;
		GameHelper.scaleY = height / (float) ScreenConfig.CONF_SCREEN_HEIGHT;
		// design units, y down
		batch.getProjectionMatrix().setToOrtho(0, ScreenConfig.CONF_SCREEN_WIDTH, ScreenConfig.CONF_SCREEN_HEIGHT, 0, 0, 1);
	}

	@Override
	public void render()
	{
		float delta = Gdx.graphics.getDeltaTime();
		GameHelper.tweenManager.update(delta);
		TimerManager.update((int) (delta * 1000));
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		batch.begin();
		ScreenManager.draw(batch);
		batch.end();
		if (!loaded)
		{
			loaded = true;
			HualeActivity.instance.lifecycle.onLoad();
			GameData.loadProgress();
			GameData.restartLifeTimer();
			ScreenManager.show(null, FIRST_SCREEN, true);
		}
		// a popup keeps the HUD of the full screen it is drawn over
		if (ScreenManager.current() != hudScreen && !ScreenManager.current().popup)
		{
			hudScreen = ScreenManager.current();
			GameHud.bind(hudScreen);
		}
	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose()
	{
		batch.dispose();
	}
}
