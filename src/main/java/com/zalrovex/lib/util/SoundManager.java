/*
 * Caches one Sound per file name from the internal sounds/ folder and plays it. Each file is
 * loaded on its first preload or play and reused afterwards.
 */
package com.zalrovex.lib.util;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/** Sounds from the assets' sounds/ folder, loaded once through Gdx.audio. */
public final class SoundManager
{
  private static final HashMap<String, Sound> sounds = new HashMap<String, Sound>();

  public static void preload(String... files)
  {
    for (String f : files)
      if (!sounds.containsKey(f))
        sounds.put(f, Gdx.audio.newSound(Gdx.files.internal("sounds/" + f)));
  }

  public static void play(String file)
  {
    // Loads the file only when it is not yet in the map, so repeated plays reuse one Sound.
    preload(file);
    Sound s = sounds.get(file);
    if (s != null)
      s.play();
  }
}
