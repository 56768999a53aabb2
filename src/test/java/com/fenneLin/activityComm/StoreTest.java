/*
 * Runs the server calls of the home and the personal centre against stubs/data.json: the store
 * page list, the red-packet strip and its barrages, the menu rows and the signed-in user's coins.
 * The static helpers text, home, signIn, field and assertOpened are also imported by the other
 * test classes. signIn must run before start, so the fragments see the account as soon as they
 * load.
 */
package com.fenneLin.activityComm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenneLin.baidupcs.FileSynHelper;
import com.fenneLin.config.Config;
import com.fenneLin.entity.Barrage;
import com.fenneLin.entity.User;
import com.fenneLin.syn.InforSyn;
import com.fenneLin.views.BookStoreFragment;
import com.person.reader.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The server calls of the home and the personal centre, against the shipped data. */
public class StoreTest extends AppTestBase {

	static String text(int id) {
		// Read from the home fragment's current view; the id must name a TextView, or the cast
		// fails.
		return ((TextView) BookStoreHomeFragment.getInstance().getView().findViewById(id)).getText().toString();
	}

	static View home(int id) {
		return BookStoreHomeFragment.getInstance().getView().findViewById(id);
	}

	/** Signed in as CommonLogin stores it. */
	static void signIn(String account) {
		// Both stores are set, so code reading either one sees the same account.
		FileSynHelper.getInstance().setBaiduUserName(account);
		User user = new User();
		user.setAccount(account);
		InforSyn.getInstance().setUser(user);
	}

	static Object field(Object owner, String name) throws Exception {
		// Only fields declared on the object's own class are found; an inherited one raises
		// NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void assertOpened(Activity activity, String url) {
		// Pops the next started intent, so each call checks a new one.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SurveyWebView.class.getName(), intent.getComponent().getClassName());
		assertEquals(url, intent.getStringExtra("url"));
	}

	@Test
	public void storePageListsStyleList1OpensAndReloads() throws Exception {
		MainSlidingActivity activity = start();
		ViewGroup pager = (ViewGroup) home(R.id.vPager);
		// The pager's first child is the first store page; the wait ends once its list holds the
		// three stub books.
		waitFor(() -> pager.getChildCount() > 0 && ((BookStoreFragment) pager.getChildAt(0)).getListView().getCount() == 3);
		ListView list = ((BookStoreFragment) pager.getChildAt(0)).getListView();
		List<Object> titles = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			titles.add(list.getItemAtPosition(i));
		}
		assertEquals(Arrays.asList("斗破星河", "江湖夜雨", "星河旅人"), titles);
		// Row 1 opens that book's page.
		list.performItemClick(null, 1, 1);
		assertOpened(activity, "http://store.example/book/1002");
		// The home's title, then a tap on the tab already selected, each reload the page.
		for (View tap : new View[] { home(R.id.title_tv), ((ViewGroup) home(R.id.page_indicator)).getChildAt(0) }) {
			((ArrayAdapter<?>) list.getAdapter()).clear();
			// The adapter is emptied before each tap, so the wait below ends only after a fresh
			// load has filled it again.
			tap.performClick();
			waitFor(() -> list.getCount() == 3);
		}
	}

	@Test
	public void redPacketStripRotatesAndTakesRepeatedAnswers() throws Exception {
		start();
		// Waits for the strip's first texts.
		waitFor(() -> "新人福利：阅读领红包".equals(text(R.id.red_title_v1)));
		long shown = SystemClock.uptimeMillis();
		assertEquals(Arrays.asList("开启阅读赚钱", "书友138****1234兑换15.0元红包", "开启阅读赚钱"),
				Arrays.asList(text(R.id.red_title_tips_v1), text(R.id.red_title_v2), text(R.id.red_title_tips_v2)));
		waitFor(() -> "书友159****5678兑换5.0元红包".equals(text(R.id.red_title_v1)));
		long first = SystemClock.uptimeMillis() - shown;
		// The first turn comes 4000 ms after the strip shows; waitFor moves in 100 ms steps, so up
		// to 700 ms more is allowed.
		assertTrue("" + first, first >= 4000 && first < 4700);
		long turned = SystemClock.uptimeMillis();
		waitFor(() -> "书友186****9012兑换20.0元红包".equals(text(R.id.red_title_v2)));
		long next = SystemClock.uptimeMillis() - turned;
		// Later turns come every 3000 ms, with the same margin.
		assertTrue("" + next, next >= 3000 && next < 3700);

		// Private list read through reflection; the same list object is watched across the reload.
		List<Barrage> barrages = (List<Barrage>) field(BookStoreHomeFragment.getInstance(), "barrages");
		barrages.get(1).phone = "changed";
		// A reload writes the server's entries into this same list rather than adding to it, so
		// the changed phone comes back and the size stays 4.
		BookStoreHomeFragment.getInstance().loadBookStoreStyle();
		waitFor(() -> "138****1234".equals(barrages.get(1).phone));
		assertEquals(4, barrages.size());
		assertEquals(-99, barrages.get(0).amount);
		assertEquals("159****5678", barrages.get(2).phone);
	}

	@Test
	public void stripTapSignedInOpensTheStyle() throws Exception {
		signIn("reader01");
		MainSlidingActivity activity = start();
		waitFor(() -> "新人福利：阅读领红包".equals(text(R.id.red_title_v1)));
		// Signed in, the strip's tips show these texts instead.
		assertEquals(Arrays.asList("每日签到领金币", "3分钟前"), Arrays.asList(text(R.id.red_title_tips_v1), text(R.id.red_title_tips_v2)));
		home(R.id.roll_fl).performClick();
		// The signed-in tap opens the welfare page.
		assertOpened(activity, "http://store.example/welfare");
	}

	@Test
	public void menuRowsFromStyleList3126() throws Exception {
		MainSlidingActivity activity = start();
		PersonalCenterFragment centre = PersonalCenterFragment.getInstance();
		ViewGroup rows = (ViewGroup) centre.getView().findViewById(R.id.container);
		// The five menu rows come from style list 3126.
		waitFor(() -> rows.getChildCount() == 5);
		List<Object> bgs = new ArrayList<Object>();
		// Each menu item keeps its "bg" value from the server, in row order.
		for (Map<String, Object> item : centre.menuItems) {
			bgs.add(item.get("bg"));
		}
		assertEquals(Arrays.asList(3, 5, 4, 3, 5), bgs);
		assertEquals(Arrays.asList("我的书友圈", "查看好友"), TestViews.texts(rows.getChildAt(0)));
		assertEquals("http://store.example/shuyouquan", Config.GetString("shuyouquan_url", ""));
		// Row 3 opens the subject page; row 2 starts nothing.
		rows.getChildAt(3).performClick();
		assertOpened(activity, "http://store.example/subject/3084");
		rows.getChildAt(2).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Opened within the hour of the last load, the menu does not load again.
		long loaded = Config.GetLong("update_menu_time", 0);
		home(R.id.toolbar_left_btn).performClick();
		waitFor(() -> centre.getView().isShown());
		// The stored load time is unchanged, so no new load ran.
		assertEquals(loaded, Config.GetLong("update_menu_time", 0));
	}

	@Test
	public void coinsOfTheSignedInUserAndZeroOnFailure() throws Exception {
		signIn("reader01");
		start();
		TextView coins = (TextView) PersonalCenterFragment.getInstance().getView().findViewById(R.id.UserChargeTV);
		// The text is "金币" followed by the count from the server.
		waitFor(() -> "金币120".equals(coins.getText().toString()));
		Spanned text = (Spanned) coins.getText();
		StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
		assertEquals(1, spans.length);
		assertEquals(Typeface.BOLD, spans[0].getStyle());
		// The bold span covers [2, 5): the two characters of "金币" come first, so it covers just
		// the digits "120".
		assertEquals(2, text.getSpanStart(spans[0]));
		assertEquals(5, text.getSpanEnd(spans[0]));
		// The server is stopped and waited for, so the next load fails.
		server.destroy();
		server.waitFor();
		// Registering again starts a new load, which fails, so the count falls back to 0.
		PersonalCenterFragment.getInstance().registerDataListener();
		waitFor(() -> "金币0".equals(coins.getText().toString()));
	}
}
