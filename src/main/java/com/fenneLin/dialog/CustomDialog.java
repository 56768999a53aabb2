/*
 * Fills a translucent, title-less dialog window with a FrameLayout layer that holds one inflated
 * panel. The layer's onLayout re-runs placePanel after every layout pass, so a position set by
 * setPosition survives relayouts. show starts the optional in animation. dismiss plays the out
 * animation and closes the window after its duration. The leaving flag links the two, so a
 * repeated dismiss cannot restart the out animation.
 */
package com.fenneLin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A dialog of a layout: the layout is a panel on a full-window dim layer; a tap on the layer
 * cancels a cancelable dialog. The panel can slide in and out with two animations.
 */
public class CustomDialog extends Dialog {

	/**
	 * Package-visible so that DialogBuilder, in the same package, can change its layout params.
	 */
	final View panel;
	private final FrameLayout layer;
	private int gravity = Gravity.CENTER;
	/**
	 * Pixel coordinates in the layer, used by placePanel only once setPosition has set positioned.
	 */
	private int anchorX, anchorY;
	private boolean positioned;
	private int inAnimation, outAnimation;
	private boolean cancelable = true;
	/**
	 * True from the start of an out animation until the next show.
	 */
	private boolean leaving;

	public CustomDialog(Context context, int layout) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		layer = new FrameLayout(context) {
			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				super.onLayout(changed, left, top, right, bottom);
				// Runs after FrameLayout has placed the panel by gravity, so the offsets in
				// placePanel move it from that spot.
				placePanel(getWidth(), getHeight());
			}
		};
		layer.setBackgroundColor(0x66000000);
		layer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Follows the setCancelable override below. The back key is handled separately by
				// Dialog itself.
				if (cancelable) {
					cancel();
				}
			}
		});
		// Inflating against the layer with attachToRoot false gives the panel
		// FrameLayout.LayoutParams, which the cast below relies on.
		panel = LayoutInflater.from(context).inflate(layout, layer, false);
		// Makes the panel consume its own taps, so they never reach the layer's cancel listener.
		panel.setClickable(true);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
		params.gravity = gravity;
		layer.addView(panel, params);
		setContentView(layer);
	}

	/**
	 * The panel's edge on the gravity's side goes to x or y: Gravity.BOTTOM puts its bottom at y,
	 * TOP its top at y, LEFT and RIGHT likewise with x; the panel stays inside the window.
	 */
	private void placePanel(int width, int height) {
		// Without setPosition, the panel stays where FrameLayout gravity put it.
		if (!positioned) {
			return;
		}
		// Masking each axis separately lets a combined gravity such as BOTTOM|RIGHT move both
		// ways; a centred axis matches neither branch and is left alone.
		int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
		if (vertical == Gravity.BOTTOM) {
			// Example: height 1920, anchorY 2000 gives min 1920, so the panel's bottom lands on
			// the window's bottom edge.
			panel.offsetTopAndBottom(Math.min(anchorY, height) - panel.getBottom());
		} else if (vertical == Gravity.TOP) {
			// Example: height 1920, panel 600 high, anchorY 1500 gives min(1500, 1320) = 1320, so
			// the panel's top is at 1320 and its bottom at 1920.
			panel.offsetTopAndBottom(Math.min(anchorY, height - panel.getHeight()) - panel.getTop());
		}
		int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
		if (horizontal == Gravity.RIGHT) {
			panel.offsetLeftAndRight(Math.min(anchorX, width) - panel.getRight());
		} else if (horizontal == Gravity.LEFT) {
			panel.offsetLeftAndRight(Math.min(anchorX, width - panel.getWidth()) - panel.getLeft());
		}
	}

	/**
	 * Animation resource ids; 0 means no animation in that direction.
	 */
	public void setAnimations(int in, int out) {
		inAnimation = in;
		outAnimation = out;
	}

	/**
	 * Besides storing the anchor, it rewrites the panel's gravity and width. setLayoutParams
	 * requests a new layout, which reaches placePanel through the layer's onLayout.
	 */
	public void setPosition(int gravity, int x, int y, boolean fullWidth) {
		this.gravity = gravity;
		anchorX = x;
		anchorY = y;
		positioned = true;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panel.getLayoutParams();
		params.gravity = gravity;
		params.width = fullWidth ? FrameLayout.LayoutParams.MATCH_PARENT : FrameLayout.LayoutParams.WRAP_CONTENT;
		panel.setLayoutParams(params);
	}

	public void setDimColor(int color) {
		layer.setBackgroundColor(color);
	}

	public void setPanelBackground(Drawable drawable) {
		panel.setBackgroundDrawable(drawable);
	}

	/**
	 * Sets the window's soft-input state. When the keyboard is wanted, it also focuses input and
	 * asks the input method to show the keyboard.
	 */
	public void setInputView(final EditText input, boolean showKeyboard) {
		getWindow().setSoftInputMode(showKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
				: WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		if (showKeyboard) {
			input.requestFocus();
			// Runs in a later main-thread message, not at once.
			input.post(new Runnable() {
				@Override
				public void run() {
					InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
				}
			});
		}
	}

	@Override
	public void setCancelable(boolean flag) {
		super.setCancelable(flag);
		// Kept locally because the layer's click listener reads it.
		cancelable = flag;
	}

	@Override
	public void show() {
		super.show();
		// Reset here so that a dialog shown again after an animated dismiss can be dismissed
		// again.
		leaving = false;
		// Removes any out animation still held on the panel by fill-after from the last dismiss,
		// so the panel is visible before an in animation starts.
		panel.clearAnimation();
		if (inAnimation != 0) {
			panel.startAnimation(AnimationUtils.loadAnimation(getContext(), inAnimation));
		}
	}

	/** With an out animation the panel leaves first and the dialog closes when it has. */
	@Override
	public void dismiss() {
		// Closes at once when there is no out animation or the dialog is not showing.
		if (outAnimation == 0 || !isShowing()) {
			super.dismiss();
			return;
		}
		// An out animation is already running, and its delayed close will finish the job.
		if (leaving) {
			return;
		}
		leaving = true;
		Animation out = AnimationUtils.loadAnimation(getContext(), outAnimation);
		// Keeps the panel at the animation's end state until the window closes, so it does not
		// jump back for a frame.
		out.setFillAfter(true);
		panel.startAnimation(out);
		// The close is timed by the animation's duration, not by an end callback.
		panel.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Calls Dialog's dismiss directly, skipping this override and its animation logic.
				CustomDialog.super.dismiss();
			}
		}, out.getDuration());
	}
}
