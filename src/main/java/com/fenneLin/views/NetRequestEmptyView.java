package com.fenneLin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stands in for a page whose data has not come: state 1 loading, 2 failed. The first text given
 * replaces the state's own.
 */
public class NetRequestEmptyView extends TextView {

	public NetRequestEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setState(int state, String... texts) {
		setVisibility(VISIBLE);
		if (texts.length > 0) {
			setText(texts[0]);
		} else {
			setText(state == 1 ? "正在加载..." : "加载失败，点击重试");
		}
	}
}
