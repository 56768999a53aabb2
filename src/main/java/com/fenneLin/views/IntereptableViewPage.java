package com.fenneLin.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; the pages then change only from code.
 */
public class IntereptableViewPage extends ViewPager {

	private boolean scrollAble = true;

	public IntereptableViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollAble(boolean scrollAble) {
		this.scrollAble = scrollAble;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return scrollAble && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollAble && super.onTouchEvent(ev);
	}
}
