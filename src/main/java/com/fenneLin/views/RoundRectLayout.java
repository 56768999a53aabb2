package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenneLin.config.Config;
import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;

/**
 * A RelativeLayout on a round rectangle of its day or night colour.
 */
public class RoundRectLayout extends RelativeLayout {

	public RoundRectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int dayColor, int nightColor) {
		setBackgroundDrawable(ThemeManager.createShapeDrawable(UiUtil.dip2px(16f), Config.ReaderSec.iNightmode ? nightColor : dayColor));
	}
}
