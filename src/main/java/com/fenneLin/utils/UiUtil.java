/*
 * dip2px converts dip to pixels with the system display density, rounded to nearest: 20 dip at
 * density 2.75 is 55.5, which rounds to 56 px.
 */
package com.fenneLin.utils;

import android.content.res.Resources;

public class UiUtil {

	public static int dip2px(float dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	public static int alphaColor(int color, int alpha) {
		// Expects alpha from 0 to 255.
		return (alpha << 24) | (color & 0x00FFFFFF);
	}
}
