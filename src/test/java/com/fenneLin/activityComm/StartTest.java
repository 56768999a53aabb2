/*
 * Checks the main activity once started: the home's texts, opening the menu, the bookshelf and
 * back, the menu reload time, and day/night mode. Fragments are reached through their getInstance
 * singletons once AppTestBase.start has set up the activity.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenneLin.application.MyApplication;
import com.fenneLin.config.Config;
import com.fenneLin.transfer.TransferManager;
import com.person.reader.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class StartTest extends AppTestBase {

	@Test
	public void startShowsHomeThenMenu() throws Exception {
		MainSlidingActivity activity = start();
		View home = BookStoreHomeFragment.getInstance().getView();
		assertEquals("书城", ((TextView) home.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("全站免费畅读还能领红包", ((TextView) home.findViewById(R.id.search_tv)).getText().toString());
		// The page indicator's tab texts include "默认".
		assertTrue(TestViews.texts(home.findViewById(R.id.page_indicator)).contains("默认"));
		home.findViewById(R.id.toolbar_left_btn).performClick();
		waitFor(() -> PersonalCenterFragment.getInstance().getView().isShown());
		// With no one signed in, the menu shows 匿名用户.
		assertTrue(TestViews.texts(activity.getWindow().getDecorView()).contains("匿名用户"));
	}

	@Test
	public void menuKeepsItsAvatarRowAndLetsGoOfTheOldFragment() throws Exception {
		MainSlidingActivity activity = start();
		PersonalCenterFragment menu = PersonalCenterFragment.getInstance();
		View row = menu.getView().findViewById(R.id.UserIconLl);
		// The avatar row's top margin is read first, so it can be compared after the menu fragment
		// is detached and attached again.
		int top = ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin;
		// commitNow runs each transaction at once, so the check below sees its effect.
		activity.getFragmentManager().beginTransaction().detach(menu).commitNow();
		activity.getFragmentManager().beginTransaction().attach(menu).commitNow();
		assertEquals(top, ((ViewGroup.MarginLayoutParams) row.getLayoutParams()).topMargin);
		// After the activity is recreated, the old menu fragment must not remain in
		// TransferManager's private listener list, which is read through reflection.
		controller.recreate();
		Field listeners = TransferManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		assertFalse(((List<?>) listeners.get(TransferManager.getInstance())).contains(menu));
	}

	@Test
	public void bookshelfButtonAndBack() throws Exception {
		MainSlidingActivity activity = start();
		BookStoreHomeFragment.getInstance().getView().findViewById(R.id.toolbar_right_btn).performClick();
		waitFor(() -> BookShelfFragment.getInstance().getView().isShown());
		// The shelf takes the home's place rather than showing on top of it.
		assertFalse(BookStoreHomeFragment.getInstance().getView().isShown());
		// Back from the shelf brings the home back and hides the shelf.
		activity.onBackPressed();
		waitFor(() -> BookStoreHomeFragment.getInstance().getView().isShown());
		assertFalse(BookShelfFragment.getInstance().getView().isShown());
	}

	@Test
	public void avatarOpensMenuAndReachesOnMenuOpened() throws Exception {
		start();
		// onMenuOpened reloads the menu when the last load is over an hour old.
		Config.PutLong("update_menu_time", 0);
		BookStoreHomeFragment.getInstance().getView().findViewById(R.id.toolbar_left_btn).performClick();
		// Passes once the menu load has stored a new time.
		waitFor(() -> Config.GetLong("update_menu_time", 0) > 0);
	}

	@Test
	public void dayNightIconSwitchesModeAndKeepsIt() throws Exception {
		start();
		ImageView icon = (ImageView) PersonalCenterFragment.getInstance().getView().findViewById(R.id.day_night_iv);
		// The three pages whose backgrounds take the night colour filter.
		View[] pages = { BookStoreHomeFragment.getInstance().getView(), PersonalCenterFragment.getInstance().getView(),
				BookShelfFragment.getInstance().getView() };
		assertEquals(R.drawable.myspace_icon_night, shadowOf(icon.getDrawable()).getCreatedFromResId());
		for (View page : pages) {
			assertNull(page.getBackground().getColorFilter());
		}
		icon.performClick();
		assertTrue(Config.ReaderSec.iNightmode);
		assertEquals(R.drawable.myspace_icon_day, shadowOf(icon.getDrawable()).getCreatedFromResId());
		for (View page : pages) {
			assertNotNull(page.getBackground().getColorFilter());
		}
		// The activity is destroyed and the in-memory flag reset, so the flag can only come back
		// from stored settings when the application's onCreate runs again.
		controller.pause().stop().destroy();
		Config.ReaderSec.iNightmode = false;
		MyApplication.getInstance().onCreate();
		assertTrue(Config.ReaderSec.iNightmode);
	}
}
