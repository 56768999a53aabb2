/*
 * Builds a loading dialog in code: a padded, rounded panel coloured from the current theme holds a
 * spinner and a message text. The panel sits in a title-less dialog whose window background is
 * made transparent, so only the rounded panel is drawn.
 */
package com.fenneLin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;

public class DialogUtil {

	/**
	 * Shows a spinner with the message (formatted with args when there are any) and returns the
	 * dialog.
	 */
	public static Dialog showLoading(Activity activity, String message, Object... args) {
		// Entry 1 colours the panel and entry 2 the text, so the mode's colour array needs at
		// least three entries.
		ThemeManager.ColorItem[] colors = ThemeManager.getInstance().colors();
		LinearLayout panel = new LinearLayout(activity);
		panel.setGravity(Gravity.CENTER_VERTICAL);
		int padding = UiUtil.dip2px(20f);
		panel.setPadding(padding, padding, padding, padding);
		panel.setBackgroundDrawable(ThemeManager.createShapeDrawable(UiUtil.dip2px(8f), colors[1].iValue));
		panel.addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		// Formats only when args are given, so a message containing a literal % and no args is
		// shown unchanged.
		text.setText(args.length > 0 ? String.format(message, args) : message);
		text.setTextColor(colors[2].iValue);
		text.setPadding(padding, 0, 0, 0);
		panel.addView(text);
		Dialog dialog = new Dialog(activity);
		// Must come before setContentView, which Dialog requires for window features.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(panel);
		// A transparent window background, so the panel's rounded corners are not drawn over the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.show();
		return dialog;
	}
}
