/*
 * Walks a view tree for its visible texts, and detects the SVIP badge by reading the text drawn
 * onto a Robolectric shadow canvas.
 */
package com.fenneLin.activityComm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowCanvas;

import java.util.ArrayList;
import java.util.List;

/** What a view tree shows: its texts, and the avatar's badge. */
public class TestViews {
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// A view that isn't visible yields an empty list, which hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			// Children are visited in index order, so texts come out depth-first.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}

	/** Whether the avatar draws the "SVIP" badge. */
	public static boolean badged(View avatar) {
		// The bitmap only gives the canvas a target; the check reads the recorded text calls, not
		// pixels.
		Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
		avatar.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			// Only a text event exactly equal to "SVIP" matches.
			if ("SVIP".equals(drawn.getDrawnTextEvent(i).text)) {
				return true;
			}
		}
		return false;
	}
}
