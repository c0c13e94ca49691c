package com.zalrovex.lib;

/**
 * The game's settings; HualeActivity.initGame copies the game's config class (GameConfig) into
 * these fields by name.
 */
public class ScreenConfig
{
  public static String CONF_DEFAULT_LANG = "en";
  public static String CONF_DATA_FILE = "Bubbles";
  public static float CONF_SPEED = 0.3F;
  public static int CONF_SCREEN_WIDTH = 480;
  public static int CONF_SCREEN_HEIGHT = 854;
  public static byte CONF_MAX_SND_COUNT = 2;
  public static String CONF_LOADING_FORM = "loading";
  public static String[] placeholderStrings = { "", "" };
}
