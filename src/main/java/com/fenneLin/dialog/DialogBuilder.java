package com.fenneLin.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Builds a CustomDialog of a layout, centred, across the width when asked.
 */
public class DialogBuilder {

	private final CustomDialog dialog;

	private DialogBuilder(Activity activity, int layout, boolean fullWidth) {
		dialog = new CustomDialog(activity, layout);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.panel.getLayoutParams();
		params.width = fullWidth ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
	}

	public static DialogBuilder create(Activity activity, int layout, boolean fullWidth, Object... args) {
		return new DialogBuilder(activity, layout, fullWidth);
	}

	/**
	 * The clicks of the layout's positive (android.R.id.button1) and negative (button2) buttons;
	 * each closes the dialog first. A null listener leaves its button as it is.
	 */
	public DialogBuilder setButtons(View.OnClickListener positive, View.OnClickListener negative) {
		bind(android.R.id.button1, positive);
		bind(android.R.id.button2, negative);
		return this;
	}

	private void bind(int id, final View.OnClickListener listener) {
		View button = dialog.findViewById(id);
		if (button != null && listener != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					listener.onClick(v);
				}
			});
		}
	}

	public DialogBuilder setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public DialogBuilder setMargins(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.panel.getLayoutParams();
		params.setMargins(left, top, right, bottom);
		dialog.panel.setLayoutParams(params);
		return this;
	}

	public CustomDialog build() {
		dialog.show();
		return dialog;
	}
}
