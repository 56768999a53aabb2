package com.fenneLin.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;

/**
 * A button in a colour: filled with it and white text, or hollow (an outline and text in it).
 */
public class AutoSkinButton extends Button {

	public AutoSkinButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStyle(boolean hollow, int color) {
		GradientDrawable background = ThemeManager.createShapeDrawable(UiUtil.dip2px(4f), hollow ? 0 : color);
		if (hollow) {
			background.setStroke(UiUtil.dip2px(1f), color);
		}
		setBackgroundDrawable(background);
		setTextColor(hollow ? color : 0xFFFFFFFF);
	}
}
