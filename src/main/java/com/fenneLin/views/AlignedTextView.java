package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;

/**
 * A text aligned left (0), centred (1) or right (2), in its day or night style colour; with the
 * style colour enabled it also stands on a faint label of that colour.
 */
public class AlignedTextView extends AutoNightTextView {

	private boolean styleColorEnable = true;

	public AlignedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTextAlign(int align) {
		int horizontal = align == 0 ? Gravity.LEFT : align == 1 ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT;
		setGravity(horizontal | Gravity.CENTER_VERTICAL);
	}

	public void setStyleColorEnable(boolean enable) {
		styleColorEnable = enable;
		applyNightMode();
	}

	public void setStyleColors(ThemeManager.ColorItem day, ThemeManager.ColorItem night) {
		setColorItems(day, night);
	}

	@Override
	public void applyNightMode() {
		super.applyNightMode();
		if (dayColor != null) {
			setBackgroundDrawable(styleColorEnable
					? ThemeManager.createShapeDrawable(UiUtil.dip2px(4f), UiUtil.alphaColor(getCurrentTextColor(), 30)) : null);
		}
	}
}
