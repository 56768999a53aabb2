/*
 * Reads and writes typed settings in the application's shared preferences file "config", opened in
 * private mode (0) on every call. Each getter returns def when the key is absent. Each putter
 * writes with apply, which is asynchronous. Reading a key with a different type than the one it
 * was stored with makes SharedPreferences throw ClassCastException.
 */
package com.fenneLin.config;

import android.content.SharedPreferences;

import com.fenneLin.application.MyApplication;

public class Config {

	/**
	 * iNightmode is a plain static flag held in memory, not in preferences; ThemeManager and the
	 * night-aware views read it.
	 */
	public static class ReaderSec {
		public static boolean iNightmode;
	}

	private static SharedPreferences prefs() {
		return MyApplication.getInstance().getSharedPreferences("config", 0);
	}

	public static boolean GetBoolean(String key, boolean def) {
		return prefs().getBoolean(key, def);
	}

	public static String GetString(String key, String def) {
		return prefs().getString(key, def);
	}

	public static int GetInt(String key, int def) {
		return prefs().getInt(key, def);
	}

	public static long GetLong(String key, long def) {
		return prefs().getLong(key, def);
	}

	public static void PutBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void PutString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}

	public static void PutInt(String key, int value) {
		prefs().edit().putInt(key, value).apply();
	}

	public static void PutLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
}
