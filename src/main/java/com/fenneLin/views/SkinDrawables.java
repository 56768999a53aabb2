package com.fenneLin.views;

import android.graphics.drawable.Drawable;

import com.fenneLin.utils.ThemeManager;

/**
 * The theme's drawables under another name; hands on to ThemeManager.
 */
public class SkinDrawables {

	public static Drawable get(int id) {
		return ThemeManager.getDrawable(id);
	}
}
