/*
 * Checks the settings object the server sends, the home's book circle strip and the SVIP badge on
 * the avatar, all against a data file this class writes itself. AppTestBase calls dataFile before
 * starting the server for each test, so DATA is written to target/ and the server reads it from
 * there. Users differ only in VIP level and expiry, letting one test walk through the badge cases
 * by signing in through the login screen.
 */
package com.fenneLin.activityComm;

import static com.fenneLin.activityComm.StoreTest.home;
import static com.fenneLin.activityComm.StoreTest.text;
import static com.fenneLin.activityComm.TestViews.badged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.fenneLin.config.Config;
import com.fenneLin.user.MemberManager;
import com.person.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/** Online settings, the book circle strip and the VIP badge, against data written here. */
public class StoreSettingsTest extends AppTestBase {

	/**
	 * Written with single quotes for readability; replace then turns every ' into ", so no value
	 * may hold an apostrophe. vip5 is level 5; svipold and svip are both level 12 and differ only
	 * in expiry.
	 */
	private static final String DATA = ("{'settings': {'head_style': 1, 'has_share_bookcircle': true, 'pay_url': 'http://pay.example/own'},"
			+ " 'styles': {'3126': [{'title': '书友圈', 'jumpUrl': 'app://shuyouquan', 'url': 'http://circle.example/me'}]},"
			+ " 'barrages': [{'phone': '138****1234', 'timeDesc': '1分钟前', 'amount': 100}],"
			+ " 'users': {'reader01': {}, 'vip5': {'vipLevel': 5, 'vipExpiry': 4102444800000},"
			+ " 'svipold': {'vipLevel': 12, 'vipExpiry': 946684800000}, 'svip': {'vipLevel': 12, 'vipExpiry': 4102444800000}}}")
			.replace('\'', '"');

	/**
	 * Writes the file again on each call, before the server is started.
	 */
	@Override
	protected String dataFile() {
		try {
			Files.write(Paths.get("target/store-settings-data.json"), DATA.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return "target/store-settings-data.json";
	}

	@Test
	public void onlineSettingsAreStoredAndHeadStyleTakesEffectAtNextStart() throws Exception {
		start();
		// Waits until the setting from the server has been stored.
		waitFor(() -> Config.GetInt("head_style", 0) == 1);
		assertTrue(Config.GetBoolean("has_share_bookcircle", false));
		assertEquals("http://pay.example/own", Config.GetString("pay_url", ""));
		// Style 1 shows the search icon in the title bar in place of the last-read row.
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE), shown());
		// The first start already built its views under style 0, so the stored style only shows
		// after a full teardown and a new start.
		controller.pause().stop().destroy();
		start();
		assertEquals(Arrays.asList(View.VISIBLE, View.GONE), shown());
	}

	@Test
	public void bookCircleStripSignedIn() throws Exception {
		StoreTest.signIn("reader01");
		// Set before start, so the home shows the book circle strip from the first layout on.
		Config.PutBoolean("has_share_bookcircle", true);
		MainSlidingActivity activity = start();
		// Also waits for the circle URL, which comes from the item in style 3126.
		waitFor(() -> "我的个性书友圈".equals(text(R.id.red_title_v2)) && Config.GetString("shuyouquan_url", "").length() > 0);
		assertEquals(Arrays.asList("我的个性书友圈", "查看好友&收益", "查看好友&收益"),
				Arrays.asList(text(R.id.red_title_v1), text(R.id.red_title_tips_v1), text(R.id.red_title_tips_v2)));
		home(R.id.roll_fl).performClick();
		// The tap opens the item's 'url' in SurveyWebView.
		StoreTest.assertOpened(activity, "http://circle.example/me");
		// With no stored URL, the tap starts nothing.
		Config.PutString("shuyouquan_url", "");
		home(R.id.roll_fl).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void svipBadgeOnlyForLevel12NotExpired() throws Exception {
		start();
		// The avatar view is taken once; each login changes the badge on this same view.
		View avatar = PersonalCenterFragment.getInstance().getView().findViewById(R.id.UserIconImV);
		login("vip5");
		waitFor(() -> MemberManager.getInstance().getVipLevel() == 5);
		assertFalse(badged(avatar));
		login("svipold");
		// svipold is level 12 but counts as expired, so it gets no badge either.
		waitFor(() -> MemberManager.getInstance().getVipLevel() == 12 && MemberManager.getInstance().isExpired());
		assertFalse(badged(avatar));
		login("svip");
		// Only a level 12 user who has not expired gets the badge.
		waitFor(() -> badged(avatar));
	}

	private static List<Integer> shown() {
		// Visibilities in order: the title bar's search icon, then the standard last-read row.
		return Arrays.asList(home(R.id.search_iv_v2).getVisibility(), home(R.id.lastread_standard).getVisibility());
	}

	/** Signs in through CommonLogin, as the app does. */
	private static void login(String account) {
		// A new login screen is built for each call; tapping the button starts the sign-in, and
		// callers wait for its result.
		CommonLogin login = Robolectric.buildActivity(CommonLogin.class).setup().get();
		((EditText) login.findViewById(R.id.account_et)).setText(account);
		login.findViewById(R.id.login_btn).performClick();
	}
}
