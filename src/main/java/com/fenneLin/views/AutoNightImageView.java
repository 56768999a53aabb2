/*
 * Sets or clears a multiply filter with ThemeManager.NIGHT_DIM from the current night flag. The
 * view does not watch the flag, so applyNightMode must be called again after the flag changes.
 */
package com.fenneLin.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenneLin.config.Config;
import com.fenneLin.utils.ThemeManager;

/**
 * An image that is dimmed in night mode.
 */
public class AutoNightImageView extends ImageView {

	public AutoNightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void applyNightMode() {
		if (Config.ReaderSec.iNightmode) {
			setColorFilter(ThemeManager.NIGHT_DIM, PorterDuff.Mode.MULTIPLY);
		} else {
			clearColorFilter();
		}
	}
}
