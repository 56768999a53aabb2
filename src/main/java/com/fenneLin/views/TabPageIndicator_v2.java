package com.fenneLin.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenneLin.utils.ThemeManager;
import com.fenneLin.utils.UiUtil;

/**
 * Tabs from the pager's page titles. Mode 1 shares the width out evenly among the tabs, any other
 * mode gives each tab the width of its title. The bottom tab line marks the current tab.
 */
public class TabPageIndicator_v2 extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

	public interface OnTabReselectedListener {
		void onTabReselected(int position);
	}

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	private OnTabReselectedListener tabReselectedListener;
	private int selectedIndex;
	private int mode;
	private boolean bottomTabEnable = true;
	private final Paint linePaint = new Paint();

	public TabPageIndicator_v2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setOnTabReselectedListener(OnTabReselectedListener listener) {
		tabReselectedListener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}

	public void setBottomTabEnable(boolean enable) {
		bottomTabEnable = enable;
		invalidate();
	}

	public void notifyDataSetChanged() {
		removeAllViews();
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(UiUtil.dip2px(10f), 0, UiUtil.dip2px(10f), 0);
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(mode == 1 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, mode == 1 ? 1 : 0));
		}
		selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1));
		applyTheme();
	}

	public void applyTheme() {
		ThemeManager.ColorItem[] colors = ThemeManager.getInstance().colors();
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(colors[i == selectedIndex ? 0 : 10].iValue);
		}
		linePaint.setColor(colors[3].iValue);
		invalidate();
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (position == selectedIndex) {
			if (tabReselectedListener != null) {
				tabReselectedListener.onTabReselected(position);
			}
		} else {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// A call from outside moves the pager first; the pager then calls back here.
		if (viewPager != null && viewPager.getCurrentItem() != position) {
			viewPager.setCurrentItem(position);
			if (viewPager.getCurrentItem() == position) {
				return;
			}
		}
		selectedIndex = position;
		applyTheme();
		if (pageChangeListener != null) {
			pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pageChangeListener != null) {
			pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = getChildAt(selectedIndex);
		if (bottomTabEnable && tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - UiUtil.dip2px(2f), tab.getRight(), getHeight(), linePaint);
		}
	}
}
