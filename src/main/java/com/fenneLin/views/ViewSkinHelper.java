package com.fenneLin.views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Re-themes the auto-night views of a view tree after the mode in force.
 */
public class ViewSkinHelper {

	public static class Applier {

		public static void apply(View view) {
			if (view instanceof AutoNightTextView) {
				((AutoNightTextView) view).applyNightMode();
			} else if (view instanceof AutoNightImageView) {
				((AutoNightImageView) view).applyNightMode();
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup) view;
				for (int i = 0; i < group.getChildCount(); i++) {
					apply(group.getChildAt(i));
				}
			}
		}
	}
}
