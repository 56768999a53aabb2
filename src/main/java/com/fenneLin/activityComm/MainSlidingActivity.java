/*
 * Hosts the main screen in a SlidingMenu. The menu frame holds PersonalCenterFragment, and the
 * content frame stacks the bookshelf and the store home, with showPage keeping one of the two
 * visible. currentPage starts at 0 and only showPage changes it; it decides which page gets key
 * events and what Back does. Before super.onCreate, the activity applies the saved full-screen
 * setting and records the status bar height in Constants. getInstance returns the live activity,
 * or null once it has been destroyed.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fenneLin.activityManager.BaseFragment;
import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.util.Constants;
import com.fenneLin.util.ScreenConfig;
import com.fenneLin.views.SlidingMenu;
import com.person.reader.R;

/**
 * The start: the personal centre as the side menu, the book store home (page 0) and the
 * bookshelf (page 1) as the content.
 */
public class MainSlidingActivity extends Activity {

	private static MainSlidingActivity instance;

	public static MainSlidingActivity getInstance() {
		return instance;
	}

	private SlidingMenu slidingMenu;
	private BookStoreHomeFragment homeFragment;
	private BookShelfFragment shelfFragment;
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read only when the activity is created, so a change made in ReaderSetting takes effect
		// the next time it is created.
		ScreenConfig.isFullScreen = Config.GetBoolean(ConstantValues.KIS_SET_FULL_SCREEN, false);
		if (ScreenConfig.isFullScreen) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Looks up the platform's own status_bar_height dimension. An id of 0 means it was not
		// found, and Constants.statusBarHeight then keeps its old value.
		int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (statusBarId > 0) {
			Constants.statusBarHeight = getResources().getDimensionPixelSize(statusBarId);
		}
		// The pages are built anew below, so none is restored from a saved state.
		super.onCreate(null);
		instance = this;

		FrameLayout menuFrame = new FrameLayout(this);
		// The fixed ids let the fragment transaction below add fragments to these frames by id.
		menuFrame.setId(R.id.menu_frame);
		FrameLayout contentFrame = new FrameLayout(this);
		contentFrame.setId(R.id.content_frame);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMenu(menuFrame);
		slidingMenu.setContent(contentFrame);
		setContentView(slidingMenu);

		PersonalCenterFragment personalCenter = new PersonalCenterFragment();
		// The personal centre listens to the sliding menu both as menu listener and as page
		// listener.
		slidingMenu.setMenuListener(personalCenter);
		slidingMenu.setPageListener(personalCenter);
		shelfFragment = new BookShelfFragment();
		homeFragment = new BookStoreHomeFragment();
		// The shelf is added first: the home reads its last-read books when its view is created.
		getFragmentManager().beginTransaction()
				.add(R.id.menu_frame, personalCenter)
				.add(R.id.content_frame, shelfFragment)
				.add(R.id.content_frame, homeFragment)
				.hide(shelfFragment)
				.commit();
	}

	public void showPage(int page) {
		// currentPage changes at once, although commit runs the transaction later.
		currentPage = page;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Any value other than 1 shows the home page.
		if (page == 1) {
			transaction.hide(homeFragment).show(shelfFragment);
			setTouchMode(2);
		} else {
			transaction.hide(shelfFragment).show(homeFragment);
		}
		transaction.commit();
		// Closes the menu so the chosen page can be seen.
		slidingMenu.showContent();
	}

	public void showMenu() {
		slidingMenu.showMenu();
	}

	public void setTouchMode(int mode) {
		slidingMenu.setTouchMode(mode);
	}

	public void refreshUserInfo() {
		// Only the home page's avatar is reloaded, and only while that page exists.
		if (BookStoreHomeFragment.getInstance() != null) {
			BookStoreHomeFragment.getInstance().loadUserAvatar();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Requests the fragments start come back to them; these are the ones started from here.
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events reach the visible page only while the menu is closed. If the page returns
		// false, the activity handles the event.
		BaseFragment page = currentPage == 1 ? shelfFragment : homeFragment;
		if (!slidingMenu.isMenuShowing() && page.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the menu, then returns from the shelf to the home page, and leaves the
		// activity only from the home page.
		if (slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else if (currentPage == 1) {
			showPage(0);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
