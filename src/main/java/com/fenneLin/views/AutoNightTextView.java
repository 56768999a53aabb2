/*
 * Holds a day and a night ColorItem and sets the text colour from whichever one the night flag
 * picks, each time applyNightMode runs. Setting colours applies them at once, but a later flag
 * change needs another applyNightMode call.
 */
package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenneLin.config.Config;
import com.fenneLin.utils.ThemeManager;

/**
 * A text in its day or its night colour, after the mode in force.
 */
public class AutoNightTextView extends TextView {

	/**
	 * Protected so subclasses can tell whether colours were set; while it is null, applyNightMode
	 * does nothing.
	 */
	protected ThemeManager.ColorItem dayColor;
	private ThemeManager.ColorItem nightColor;

	public AutoNightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int day, int night) {
		dayColor = new ThemeManager.ColorItem();
		dayColor.iValue = day;
		nightColor = new ThemeManager.ColorItem();
		nightColor.iValue = night;
		applyNightMode();
	}

	public void setColorItems(ThemeManager.ColorItem day, ThemeManager.ColorItem night) {
		dayColor = day;
		// These are shared references, so a change to a shared ColorItem's iValue shows after the
		// next applyNightMode.
		nightColor = night;
		applyNightMode();
	}

	public void applyNightMode() {
		if (dayColor != null) {
			setTextColor(Config.ReaderSec.iNightmode ? nightColor.iValue : dayColor.iValue);
		}
	}
}
