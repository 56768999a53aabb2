/*
 * Loads the day and night colour arrays once into ColorItem wrappers. It chooses between them, and
 * dims the drawables it hands out, by the night flag in Config.ReaderSec, read at each call.
 * colors() returns the shared arrays, so changing an item's iValue changes it for every caller.
 * getInstance creates the shared instance lazily, and construction needs the application object to
 * exist.
 */
package com.fenneLin.utils;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.person.reader.R;

/**
 * The day and night colours (res/values/arrays.xml) and the drawables of the app; night mode dims
 * every drawable it hands out.
 */
public class ThemeManager {

	public static class ColorItem {
		public int iValue;
	}

	/** Multiplied into drawables and tints in night mode. */
	public static final int NIGHT_DIM = 0xFF595959;

	/**
	 * Set lazily by getInstance; a subclass constructed directly does not set it.
	 */
	private static ThemeManager instance;

	public ColorItem[] dayColors;
	public ColorItem[] nightColors;

	/**
	 * Protected so subclasses can extend it; other code gets the instance from getInstance.
	 */
	protected ThemeManager() {
		Resources res = MyApplication.getInstance().getResources();
		dayColors = load(res.getIntArray(R.array.day_colors));
		nightColors = load(res.getIntArray(R.array.night_colors));
	}

	private static ColorItem[] load(int[] values) {
		ColorItem[] items = new ColorItem[values.length];
		for (int i = 0; i < values.length; i++) {
			items[i] = new ColorItem();
			items[i].iValue = values[i];
		}
		return items;
	}

	public static synchronized ThemeManager getInstance() {
		if (instance == null) {
			instance = new ThemeManager();
		}
		return instance;
	}

	/** The colours of the mode in force. */
	public ColorItem[] colors() {
		return Config.ReaderSec.iNightmode ? nightColors : dayColors;
	}

	public static Drawable getDrawable(int id, int... params) {
		// mutate gives this drawable its own state, so the colour filter does not spread to other
		// drawables loaded from the same resource.
		Drawable drawable = MyApplication.getInstance().getResources().getDrawable(id).mutate();
		if (Config.ReaderSec.iNightmode) {
			drawable.setColorFilter(NIGHT_DIM, PorterDuff.Mode.MULTIPLY);
		}
		return drawable;
	}

	public static Drawable getTintedDrawable(int id, int color) {
		Drawable drawable = MyApplication.getInstance().getResources().getDrawable(id).mutate();
		if (Config.ReaderSec.iNightmode) {
			// Multiplies each colour channel by the dim's channel and keeps the alpha. With the
			// dim's channels at 89, a colour with red 255, green 128 and blue 0 becomes red 89,
			// green 44, blue 0.
			color = Color.argb(Color.alpha(color), Color.red(color) * Color.red(NIGHT_DIM) / 255,
					Color.green(color) * Color.green(NIGHT_DIM) / 255, Color.blue(color) * Color.blue(NIGHT_DIM) / 255);
		}
		// SRC_IN keeps the drawable's alpha shape and paints it fully in the tint colour.
		drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		return drawable;
	}

	public static GradientDrawable createShapeDrawable(int radius, int color) {
		GradientDrawable drawable = new GradientDrawable();
		// Radius is in pixels; callers pass dip2px values.
		drawable.setCornerRadius(radius);
		drawable.setColor(color);
		return drawable;
	}
}
