package com.cybetix.data;

import com.cybetix.game.BubbleGameScene;
import com.zalrovex.lib.util.SoundManager;

/**
 * The sound effects of a stage, from the files SoundPreloader preloads.
 */
public final class SoundPlayer {

    /**
     * Starts the stage's music, the level's soundName (puzzle1.ogg or arcade1.ogg).
     */
    public static void playReady() {
        if (BubbleGameScene.soundName.length() > 0) {
            SoundManager.play(BubbleGameScene.soundName);
        }
    }

    public static void playShoot() {
        SoundManager.play("cannon_shoot.mp3");
    }

    public static void playBombSound() {
        SoundManager.play("bubble_burst_bomb.ogg");
    }

    public static void playShockSound() {
        SoundManager.play("bubble_burst_lightning.mp3");
    }

    public static void playPopSound() {
        SoundManager.play("bubble_burst.mp3");
    }
}
