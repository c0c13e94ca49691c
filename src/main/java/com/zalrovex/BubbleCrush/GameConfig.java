/*
 * Static constants for the config class that AppActivity passes to initGame: default language,
 * data file name, speed, a 480x854 screen size, sound count and loading form name.
 */
package com.zalrovex.BubbleCrush;

public class GameConfig {
	public static final String CONF_DEFAULT_LANG = "en";
	public static final String CONF_DATA_FILE = "Bubbles";
	public static final float CONF_SPEED = 0.3F;
    public static final int CONF_SCREEN_WIDTH = 480;
    public static final int CONF_SCREEN_HEIGHT = 854;
	public static final byte CONF_MAX_SND_COUNT = 2;
	public static final String CONF_LOADING_FORM = "loading";
    public static final String[] placeholderStrings = {"",""};
}
