package com.cybetix.events;

import com.zalrovex.lib.util.SoundManager;

/**
 * Sounds of the board events: lightning, a broken cage or lid, a bomb, a combo.
 */
public final class GameEvents {

    private GameEvents() {
    }

    public static void onLightning() {
        SoundManager.play("bubble_burst_lightning.mp3");
    }

    public static void onCageBroken() {
        SoundManager.play("bubble_burst_stone.mp3");
    }

    public static void onLidBroken() {
        SoundManager.play("bubble_burst_wooden.mp3");
    }

    public static void onBomb() {
        SoundManager.play("bubble_burst_bomb.ogg");
    }

    /** Combos 2 to 6 and above play combo_1 to combo_5. */
    public static void onCombo(int streak) {
        SoundManager.play("combo_" + Math.max(1, Math.min(5, streak - 1)) + ".mp3");
    }
}
