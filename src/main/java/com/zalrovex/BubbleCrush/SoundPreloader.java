/*
 * Lifecycle hook that AppActivity passes to initGame. Its only work is preloading the game's mp3
 * and ogg sound effects and music through SoundManager in onLoad. Pause, resume and dispose do
 * nothing.
 */
package com.zalrovex.BubbleCrush;

import com.zalrovex.lib.GameLifecycle;
import com.zalrovex.lib.util.SoundManager;

public final class SoundPreloader implements GameLifecycle
{
	@Override
	public final void onLoad() {
		SoundManager.preload("game_complete.mp3",
				"bubble_burst_lightning.mp3",
				"bubble_burst_stone.mp3",
				"bubble_burst_wooden.mp3",
				"cannon_shoot.mp3",
				"cannon_shoot_bomb.mp3",
				"bubble_burst.mp3",
				"bubble_burst_coin.mp3",
				"combo_3.mp3",
				"combo_2.mp3",
				"combo_1.mp3",
				"combo_4.mp3",
				"combo_5.mp3",
				"game_failed.mp3",
				"menu_buttonclick.mp3",
				"menu_main.ogg",
				"puzzle1.ogg",
				"arcade1.ogg",
				"bubble_burst_bomb.ogg"
				);
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onDispose() {
	}
}
