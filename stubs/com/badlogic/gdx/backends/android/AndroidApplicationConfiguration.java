package com.badlogic.gdx.backends.android;

/**
 * Stand-in for libGDX's Android backend configuration (com.badlogic.gdx.backends.android.AndroidApplicationConfiguration).
 * Only the field the app sets; the stand-in renders nothing, so it changes nothing.
 */
public class AndroidApplicationConfiguration {
	public boolean useGL30 = false;
}
