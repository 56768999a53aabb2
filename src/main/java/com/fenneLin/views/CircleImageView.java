package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn in a circle with a border. With merge on, a badge (a coloured label with a text)
 * is drawn on its lower edge; turning merge off drops the badge.
 */
public class CircleImageView extends ImageView {

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clip = new Path();
	private int borderWidth;
	private boolean merge;
	private String badgeText;

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
		borderPaint.setStyle(Paint.Style.STROKE);
		badgeTextPaint.setColor(0xFFFFFFFF);
		badgeTextPaint.setTextAlign(Paint.Align.CENTER);
		badgeTextPaint.setFakeBoldText(true);
	}

	public void setBorderWidth(int width) {
		borderWidth = width;
		invalidate();
	}

	public void setBorderColor(int color) {
		borderPaint.setColor(color);
		invalidate();
	}

	public void setIsMerge(boolean merge) {
		this.merge = merge;
		if (!merge) {
			badgeText = null;
		}
		invalidate();
	}

	public void setBadge(int color, String text) {
		badgePaint.setColor(color);
		badgeText = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = Math.min(cx, cy);
		clip.reset();
		clip.addCircle(cx, cy, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
		if (borderWidth > 0) {
			borderPaint.setStrokeWidth(borderWidth);
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
		if (merge && badgeText != null) {
			float h = radius * 0.5f;
			RectF badge = new RectF(cx - radius * 0.8f, cy + radius - h, cx + radius * 0.8f, cy + radius);
			canvas.drawRoundRect(badge, h / 2, h / 2, badgePaint);
			badgeTextPaint.setTextSize(h * 0.75f);
			canvas.drawText(badgeText, cx, badge.centerY() + h * 0.27f, badgeTextPaint);
		}
	}
}
