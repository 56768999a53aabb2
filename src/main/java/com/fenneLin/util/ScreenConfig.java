/*
 * One process-wide flag, false until set, not persisted.
 */
package com.fenneLin.util;

public class ScreenConfig {
	public static boolean isFullScreen;
}
