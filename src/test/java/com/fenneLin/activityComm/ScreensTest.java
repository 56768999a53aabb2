package com.fenneLin.activityComm;

import static com.fenneLin.activityComm.StoreTest.home;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.entity.BookShelfItem;
import com.fenneLin.util.Constants;
import com.person.reader.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScreensTest extends AppTestBase {

	/** Writes books of the given sizes into the download folder. */
	private static void books(Object... nameAndSize) throws Exception {
		// The folder the shelf lists, as the first test shows; files written elsewhere would not
		// appear.
		File dir = new File(Constants.rootPath + ConstantValues.KDOWNLOADPATH);
		dir.mkdirs();
		// Arguments come in pairs of name and size: books("a.txt", 100, "b.txt", 5) writes two
		// files, of 100 and 5 bytes.
		for (int i = 0; i < nameAndSize.length; i += 2) {
			FileOutputStream out = new FileOutputStream(new File(dir, (String) nameAndSize[i]));
			// The bytes are all zero; only the length counts, since the shelf filters on size.
			out.write(new byte[(Integer) nameAndSize[i + 1]]);
			// Each stream is closed before the next file is written, so every file has its full
			// length when the activity starts.
			out.close();
		}
	}

	/**
	 * Depth-first, parent before children, in child order: it returns the view itself if it
	 * matches, otherwise the first match in its subtree, or null. The unchecked cast holds because
	 * isInstance was tested first.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> cls) {
		if (cls.isInstance(view)) {
			return (T) view;
		}
		// Views that are not groups have no children, so the search ends there.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Read on each call, so every check sees the view the singleton holds at that moment.
	 */
	private static View shelf() {
		return BookShelfFragment.getInstance().getView();
	}

	/** Taps the shelf row of the book and returns the path it was opened with. */
	private static String openFromShelf(Activity activity, String name) {
		// The first ListView in the shelf view is taken as the book list; each item is cast to
		// BookShelfItem.
		ListView list = find(shelf(), ListView.class);
		// There is no break, so every row with that name is clicked; a null view is passed, with
		// position and id both set to i.
		for (int i = 0; i < list.getCount(); i++) {
			if (((BookShelfItem) list.getItemAtPosition(i)).iName.equals(name)) {
				list.performItemClick(null, i, i);
			}
		}
		// If no row matched, no activity was started and openedPath gets a null intent.
		return openedPath(activity);
	}

	/** The file the last started activity views; advances the clock so read times differ. */
	private static String openedPath(Activity activity) {
		// Runs posted work and moves the looper's clock 100 ms, so the next book opened gets a
		// later read time.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The shadow hands out each started intent once, so a second call returns the next one, or
		// null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Only the file name is kept, so tests compare it against the names given to books.
		return new File(intent.getData().getPath()).getName();
	}

	/**
	 * Checks that the intent targets cls, then builds that activity from the same intent; setup
	 * takes it through create, start and resume.
	 */
	private static <T extends Activity> T build(Class<T> cls, Intent started) {
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	@Test
	public void bookshelfListsBooksOfMinSizeAndOpensOne() throws Exception {
		// One book at exactly KMinBookFileSize, one a byte short of it, and two larger books, one
		// of them an epub.
		books("甲书.txt", ConstantValues.KMinBookFileSize, "短篇.txt", ConstantValues.KMinBookFileSize - 1, "乙书.txt", 4000,
				"丙书.epub", 4000);
		MainSlidingActivity activity = start();
		// The home's right toolbar button brings up the shelf.
		home(R.id.toolbar_right_btn).performClick();
		waitFor(() -> TestViews.texts(shelf()).contains("甲书"));
		List<String> texts = TestViews.texts(shelf());
		assertTrue(texts.contains("乙书"));
		// The book one byte under the minimum size is left off the shelf.
		assertFalse(texts.contains("短篇"));
		assertEquals("乙书.txt", openFromShelf(activity, "乙书"));
		// After a book is read, the shelf gains a line starting with "上次阅读: ".
		waitFor(() -> TestViews.texts(shelf()).toString().contains("上次阅读: "));
		assertEquals("乙书", BookShelfFragment.getInstance().getLastReadItem().iName);
		ListView list = find(shelf(), ListView.class);
		// After the read, row 0 is the epub, as the next asserts check.
		list.performItemClick(null, 0, 0);
		Intent epub = shadowOf(activity).getNextStartedActivity();
		assertEquals("丙书.epub", new File(epub.getData().getPath()).getName());
		// An epub is opened with its MIME type set on the intent, along with the file path.
		assertEquals("application/epub+zip", epub.getType());
	}

	@Test
	public void lastReadRowFollowsTheShelf() throws Exception {
		books("甲书.txt", 100, "乙书.txt", 100);
		MainSlidingActivity activity = start();
		View row = home(R.id.lastread_standard_ll);
		// The row stays hidden until a book has been read.
		assertFalse(row.isShown());
		openFromShelf(activity, "乙书");
		// 甲书 is opened last, so it is the newest read and the one the row names.
		openFromShelf(activity, "甲书");
		assertTrue(row.isShown());
		assertTrue(TestViews.texts(row).contains("最近阅读: 甲书(第1章)"));
		// The cards belong to head style 1 only.
		assertFalse(home(R.id.lastread_ll).isShown());
		// Tapping the row opens the newest read book again.
		row.performClick();
		assertEquals("甲书.txt", openedPath(activity));
	}

	@Test
	public void lastReadCardsShowThreeNewestAndFollowTheNewOrder() throws Exception {
		// Set before start, so the home builds with head style 1, where the last-read cards
		// appear.
		Config.PutInt("head_style", 1);
		books("甲.txt", 100, "乙.txt", 100, "丙.txt", 100, "丁.txt", 100);
		MainSlidingActivity activity = start();
		assertFalse(home(R.id.lastread_ll).isShown());
		// Each open is 100 ms later than the one before, so 丁 ends newest and 甲 oldest.
		for (String name : new String[] { "甲", "乙", "丙", "丁" }) {
			openFromShelf(activity, name);
		}
		assertTrue(home(R.id.lastread_ll).isShown());
		assertFalse(home(R.id.lastread_standard).isShown());
		// Three cards, one per newest book, with the oldest, 甲, left out.
		assertEquals("[第1章, 第1章, 第1章]", TestViews.texts(home(R.id.lastread_ll)).toString());
		// Cards run newest first: rl1 is 丁, rl2 丙, rl3 乙. Opening 乙 from rl3 makes the order 乙, 丁,
		// 丙, so rl1 then opens 乙 and rl2 opens 丁.
		home(R.id.lastread_cover_rl1).performClick();
		assertEquals("丁.txt", openedPath(activity));
		home(R.id.lastread_cover_rl3).performClick();
		assertEquals("乙.txt", openedPath(activity));
		home(R.id.lastread_cover_rl1).performClick();
		assertEquals("乙.txt", openedPath(activity));
		home(R.id.lastread_cover_rl2).performClick();
		assertEquals("丁.txt", openedPath(activity));
	}

	@Test
	public void searchFromHomeListsMatchesAndOpensOne() throws Exception {
		MainSlidingActivity activity = start();
		home(R.id.search_iv_v2).performClick();
		// This intent is popped and dropped; the activity itself is built from the one search_rl
		// starts next.
		assertEquals(Cmcc_BsGoSearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		home(R.id.search_rl).performClick();
		Cmcc_BsGoSearch search = build(Cmcc_BsGoSearch.class, shadowOf(activity).getNextStartedActivity());
		View root = search.getWindow().getDecorView();
		Button go = find(root, Button.class);
		// A keyword of spaces only is refused with a toast.
		find(root, EditText.class).setText("  ");
		go.performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
		find(root, EditText.class).setText("星河");
		go.performClick();
		ListView list = find(root, ListView.class);
		waitFor(() -> list.getCount() > 0);
		// The stub data gives two matches for 星河, in this order.
		assertEquals(2, list.getCount());
		assertEquals("斗破星河", list.getItemAtPosition(0));
		assertEquals("星河旅人", list.getItemAtPosition(1));
		// Row 1 opens SurveyWebView with that book's URL as its "url" extra.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(search).getNextStartedActivity();
		assertEquals(SurveyWebView.class.getName(), page.getComponent().getClassName());
		assertEquals("http://store.example/book/1003", page.getStringExtra("url"));
	}

	@Test
	public void searchWithoutServerSaysSo() throws Exception {
		Cmcc_BsGoSearch search = Robolectric.buildActivity(Cmcc_BsGoSearch.class).setup().get();
		// The server is stopped and waited for before the search, so the request finds no server.
		server.destroy();
		server.waitFor();
		View root = search.getWindow().getDecorView();
		find(root, EditText.class).setText("星河");
		find(root, Button.class).performClick();
		waitFor(() -> "搜索失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure the result list stays empty.
		assertEquals(0, find(root, ListView.class).getCount());
	}

	@Test
	public void subjectListsTheStylesOfItsId() throws Exception {
		// The "id" extra picks the subject whose styles the server returns.
		Activity_Subject subject = Robolectric.buildActivity(Activity_Subject.class,
				new Intent().putExtra("id", "3084")).setup().get();
		View root = subject.getWindow().getDecorView();
		waitFor(() -> TestViews.texts(root).contains("银河边缘"));
		assertTrue(TestViews.texts(root).contains("星河旅人"));
		ListView list = find(root, ListView.class);
		// Row 1 opens its book's page through the "url" extra.
		list.performItemClick(null, 1, 1);
		assertEquals("http://store.example/book/1004", shadowOf(subject).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void webPageLoadsItsUrl() {
		SurveyWebView page = Robolectric.buildActivity(SurveyWebView.class,
				new Intent().putExtra("url", "http://store.example/feedback")).setup().get();
		WebView web = find(page.getWindow().getDecorView(), WebView.class);
		// The page loads exactly the URL it was given in the "url" extra.
		assertEquals("http://store.example/feedback", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void readerSettingsSwitchNightModeAndKeepFullScreen() throws Exception {
		MainSlidingActivity activity = start();
		// The icon in the personal centre opens ReaderSetting.
		PersonalCenterFragment.getInstance().getView().findViewById(R.id.yueli_iv).performClick();
		ReaderSetting settings = build(ReaderSetting.class, shadowOf(activity).getNextStartedActivity());
		// The two switches are taken as siblings under one parent: child 0 is night mode, child 1
		// full screen.
		ViewGroup switches = (ViewGroup) find(settings.getWindow().getDecorView(), Switch.class).getParent();
		Switch night = (Switch) switches.getChildAt(0);
		Switch full = (Switch) switches.getChildAt(1);
		assertFalse(night.isChecked());
		night.performClick();
		// Night mode sets the Config flag, puts a colour filter on the shelf background and swaps
		// the menu's day/night icon.
		assertTrue(Config.ReaderSec.iNightmode);
		assertNotNull(shelf().getBackground().getColorFilter());
		assertEquals(R.drawable.myspace_icon_day,
				shadowOf(((ImageView) activity.findViewById(R.id.day_night_iv)).getDrawable()).getCreatedFromResId());
		// A second tap turns night mode off and removes the filter again.
		night.performClick();
		assertFalse(Config.ReaderSec.iNightmode);
		assertNull(shelf().getBackground().getColorFilter());
		assertFalse(full.isChecked());
		full.performClick();
		settings.finish();
		// The old main activity is torn down before start() replaces controller with a new one.
		controller.pause().stop().destroy();
		MainSlidingActivity again = start();
		// The full-screen choice is read back at the next start, so the new window carries
		// FLAG_FULLSCREEN.
		assertTrue((again.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		again.findViewById(R.id.yueli_iv).performClick();
		ReaderSetting reopened = build(ReaderSetting.class, shadowOf(again).getNextStartedActivity());
		ViewGroup group = (ViewGroup) find(reopened.getWindow().getDecorView(), Switch.class).getParent();
		// The reopened settings show the full-screen switch still on.
		assertTrue(((Switch) group.getChildAt(1)).isChecked());
	}
}
