/*
 * Mutable static limits for time, starting lives, level, score and ball colour count.
 */
package com.zalrovex.BubbleCrush;

public final class GameLimits {
	public static int maxSeconds = 60,
			startLives = 15,
			startLevel = 1,
			maxScore = 100;
	public static int ballColors = 9;
}
