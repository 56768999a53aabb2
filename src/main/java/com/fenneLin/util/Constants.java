/*
 * Process-wide static values set and read elsewhere; null and 0 until assigned.
 */
package com.fenneLin.util;

public class Constants {
	public static String rootPath;
	public static int statusBarHeight;
}
