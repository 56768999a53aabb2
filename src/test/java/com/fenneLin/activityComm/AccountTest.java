/*
 * Drives the app's account flows under Robolectric against the stub server that AppTestBase starts
 * for each test. Those flows are signing in from the avatar and from rows that need a login,
 * renaming, changing the avatar from the gallery or camera through a crop step, and signing out. A
 * tap that needs a login starts CommonLogin for a result. signIn builds that activity, fills in
 * the account, clicks login and feeds its result code back to the main activity so the gated
 * action goes on. The image helpers answer picker, camera and crop intents by writing a JPEG to
 * the file the intent names. Most checks poll with waitFor because the server calls finish outside
 * the test thread.
 */
package com.fenneLin.activityComm;

import static com.fenneLin.activityComm.TestViews.badged;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenneLin.config.Config;
import com.fenneLin.syn.InforSyn;
import com.person.reader.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

public class AccountTest extends AppTestBase {
	/**
	 * Row ids of a bottom sheet, indexed by tap(). The same three positions serve the account
	 * sheet (avatar, nickname, sign out) and the avatar-source sheet, where 0 opens the gallery
	 * and 1 the camera.
	 */
	private static final int[] ROWS = { R.id.pers_take_pic_fr_file, R.id.pers_take_pic_tv, R.id.perstodefault_tv };

	/** The shipped data, with reader01 an SVIP member (level 12, not expired). */
	@Override
	protected String dataFile() {
		// Rewrites the stub data so reader01 gets VIP level 12 and a future expiry. The replace
		// only takes effect if that exact field text appears in stubs/data.json; otherwise the
		// copy is unchanged. The copy goes under target/, and startServer passes its path to the
		// server before each test.
		try {
			String data = new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8").replace(
					"\"coins\": 120, \"vipLevel\": 0, \"vipExpiry\": 0", "\"coins\": 120, \"vipLevel\": 12, \"vipExpiry\": 4102444800000");
			Files.write(Paths.get("target/account-data.json"), data.getBytes("UTF-8"));
			return "target/account-data.json";
		} catch (Exception e) {
			// dataFile cannot throw checked exceptions, so any I/O failure aborts the test setup
			// here.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both fragment singletons only have views once start() has set up the activity, so these
	 * helpers need start() first.
	 */
	private static View centre(int id) {
		return PersonalCenterFragment.getInstance().getView().findViewById(id);
	}

	private static ImageView avatar() {
		return (ImageView) centre(R.id.UserIconImV);
	}

	private static ImageView homeAvatar() {
		return BookStoreHomeFragment.getInstance().getUserAvatar();
	}

	private static List<String> texts() {
		return TestViews.texts(PersonalCenterFragment.getInstance().getView());
	}

	private static int resId(ImageView v) {
		// Gives the resource the drawable was created from, or 0 when the view has no drawable;
		// tests use it to tell the default and logged-out head icons apart.
		return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static int width(ImageView v) {
		// Tests compare this with 7 because answerImage writes a 7x5 image, so a width of 7 means
		// the new picture reached the view; 0 means no bitmap is shown.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() : 0;
	}

	private static Intent nextStarted(Class<?> cls) {
		// Consumes the next started activity from the application queue, so successive calls check
		// successive starts.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Signs in on the CommonLogin the last tap started and answers its request; returns the request code. */
	private int signIn(String account) {
		// The tap started CommonLogin both for a result, read from the main activity's shadow, and
		// in the application queue; both are drained so later nextStarted calls see only what the
		// login unlocks.
		IntentForResult started = nextForResult();
		nextStarted(CommonLogin.class);
		CommonLogin login = Robolectric.buildActivity(CommonLogin.class, started.intent).setup().get();
		((EditText) login.findViewById(R.id.account_et)).setText(account);
		login.findViewById(R.id.login_btn).performClick();
		// A non-empty account makes the login finish; without that its result code would not be
		// RESULT_OK.
		assertTrue(login.isFinishing());
		// Delivering the login's result to the main activity is what resumes the gated action,
		// such as opening the pay page.
		shadowOf(controller.get()).receiveResult(started.intent, shadowOf(login).getResultCode(), null);
		return started.requestCode;
	}

	private void signedIn() throws Exception {
		start();
		avatar().performClick();
		signIn("reader01");
		// The VIP badge comes from the level 12 data written by dataFile; the nickname comes from
		// the stub data.
		waitFor(() -> texts().contains("书虫小明") && badged(avatar()));
	}

	private Dialog sheet() {
		// While signed in, tapping the avatar opens the account sheet instead of the login.
		avatar().performClick();
		return ShadowDialog.getLatestDialog();
	}

	/** Taps one of a sheet's three rows; returns the newest dialog. */
	private static Dialog tap(Dialog sheet, int row) {
		sheet.findViewById(ROWS[row]).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private IntentForResult nextForResult() {
		return shadowOf(controller.get()).getNextStartedActivityForResult();
	}

	/** Answers the picker, camera or crop the centre started: a 7x5 image where it asked, then RESULT_OK. */
	private void answerImage(IntentForResult started) throws Exception {
		// The extra named output is where the centre asked the picker, camera or crop app to
		// write.
		Uri out = started.intent.getParcelableExtra("output");
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		// The image travels only through that file, so the result intent carries no data.
		shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
	}

	private Dialog rename(String name) {
		// Row 1 of the account sheet opens the nickname dialog. The dialog is returned so callers
		// can check that it stays open after a refusal.
		Dialog dialog = tap(sheet(), 1);
		((EditText) dialog.findViewById(R.id.nickname_et)).setText(name);
		dialog.findViewById(R.id.action_tv).performClick();
		return dialog;
	}

	@Test
	public void signInFromTheAvatar() throws Exception {
		start();
		View strip = BookStoreHomeFragment.getInstance().getView().findViewById(R.id.roll_fl);
		// The strip is tagged once its style has loaded. The first tag is kept so the later wait
		// can see it replaced after sign-in.
		waitFor(() -> strip.getTag() != null);
		Object style = strip.getTag();
		assertEquals(R.drawable.user_head_icon_logout, resId(homeAvatar()));
		avatar().performClick();
		signIn("reader01");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// With no portrait to load yet, both the centre and home avatars switch from the
		// logged-out icon to the default head icon.
		assertEquals(R.drawable.user_head_icon_def, resId(avatar()));
		assertEquals(R.drawable.user_head_icon_def, resId(homeAvatar()));
		waitFor(() -> texts().containsAll(Arrays.asList("书虫小明", "金币120")) && badged(avatar()) && strip.getTag() != style);
		// Sign-in starts ResetSharingService; signOutResetsTheCentreAndStopsSharing checks that
		// sign-out stops it.
		assertEquals(ResetSharingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loginRefusesEmptyNameAndBacksOutQuietly() throws Exception {
		start();
		avatar().performClick();
		CommonLogin login = Robolectric.buildActivity(CommonLogin.class, nextStarted(CommonLogin.class)).setup().get();
		login.findViewById(R.id.login_btn).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		login.onBackPressed();
		// The only toast is the one for the empty name. Backing out adds none and leaves
		// RESULT_CANCELED, so the centre stays anonymous.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertTrue(texts().contains("匿名用户"));
	}

	@Test
	public void coinRowLogsInFirstThenOpensPayPage() throws Exception {
		start();
		// pay_url arrives from the server's config in the background, so the row is only clicked
		// once it is set.
		waitFor(() -> Config.GetString("pay_url", "").length() > 0);
		centre(R.id.UserIdLayout).performClick();
		// While signed out, the coin row asks for a login with request code 104 and opens the pay
		// page when the result returns.
		assertEquals(104, signIn("reader01"));
		assertEquals("http://pay.example/svip", nextStarted(SurveyWebView.class).getStringExtra("url"));
		// Once signed in, the same row opens the page directly.
		centre(R.id.UserIdLayout).performClick();
		assertEquals("http://pay.example/svip", nextStarted(SurveyWebView.class).getStringExtra("url"));
		// With an empty pay_url the row starts nothing at all.
		Config.PutString("pay_url", "");
		centre(R.id.UserIdLayout).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void monthPayRowLogsInFirstThenOpensItsStyle() throws Exception {
		start();
		waitFor(() -> TestViews.texts(centre(R.id.container)).contains("包月专区"));
		ViewGroup rows = (ViewGroup) centre(R.id.container);
		// The month-pay row is added to the container at run time, so it is found by its text.
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (TestViews.texts(rows.getChildAt(i)).contains("包月专区")) {
				rows.getChildAt(i).performClick();
			}
		}
		assertEquals(106, signIn("reader01"));
		assertEquals("http://store.example/monthpay", nextStarted(SurveyWebView.class).getStringExtra("url"));
	}

	@Test
	public void homeStripLogsInFirstThenOpensItsStyle() throws Exception {
		start();
		View strip = BookStoreHomeFragment.getInstance().getView().findViewById(R.id.roll_fl);
		waitFor(() -> strip.getTag() != null);
		strip.performClick();
		assertEquals(101, signIn("reader01"));
		assertEquals("http://store.example/welfare", nextStarted(SurveyWebView.class).getStringExtra("url"));
	}

	@Test
	public void subjectLogsInFirstThenOpensActivitySubject() throws Exception {
		start();
		// Item 5 is selected directly; it gates on login with request code 105 and then opens
		// subject 3084.
		PersonalCenterFragment.getInstance().onCenterItemSelected(5);
		assertEquals(105, signIn("reader01"));
		assertEquals("3084", nextStarted(Activity_Subject.class).getStringExtra("id"));
	}

	@Test
	public void avatarOfSignedInUserShowsTheAccountSheet() throws Exception {
		signedIn();
		assertEquals(Arrays.asList("修改头像", "修改昵称", "退出登录"), TestViews.texts(sheet().getWindow().getDecorView()));
	}

	@Test
	public void renameRefusesEmptyThenStoresTheNewName() throws Exception {
		signedIn();
		Dialog dialog = rename("");
		assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.nickname_et)).setText("读书郎");
		dialog.findViewById(R.id.action_tv).performClick();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading != dialog && loading.isShowing());
		waitFor(() -> "修改昵称成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		assertTrue(texts().contains("读书郎"));
		// Reads the stored user straight from the stub server; the \A delimiter makes next()
		// return the whole body.
		String user = new Scanner(new URL(serverUrl + "/user?account=reader01").openStream(), "UTF-8").useDelimiter("\\A").next();
		assertEquals("读书郎", new JSONObject(user).getString("nickname"));
	}

	@Test
	public void renameShowsRefusalAndFailure() throws Exception {
		signedIn();
		rename("夜读人");
		waitFor(() -> "该昵称已被其他用户使用".equals(ShadowToast.getTextOfLatestToast()));
		// Killing the server and waiting for it to exit makes the second rename fail on the
		// network, so the centre keeps the old nickname.
		server.destroy();
		server.waitFor();
		rename("读书郎");
		waitFor(() -> "修改昵称失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts().contains("书虫小明"));
	}

	@Test
	public void galleryAvatarShowsAtOnceUploadsAndStaysAfterRestart() throws Exception {
		signedIn();
		// Row 0 of the account sheet opens the source sheet, and row 0 there starts the gallery
		// picker.
		tap(tap(sheet(), 0), 0);
		answerImage(nextForResult());
		assertEquals(7, width(avatar()));
		assertEquals(7, width(homeAvatar()));
		// A portrait URL under the server's avatars path shows the upload finished. After the
		// activity is destroyed and started again, both avatars reload from that URL.
		waitFor(() -> InforSyn.getInstance().getUser().getPortrait().startsWith(serverUrl + "/avatars/"));
		controller.pause().stop().destroy();
		start();
		waitFor(() -> width(avatar()) == 7 && width(homeAvatar()) == 7);
	}

	@Test
	public void pickedImageWithoutCropIsCopiedThenCropped() throws Exception {
		signedIn();
		tap(tap(sheet(), 0), 0);
		IntentForResult picker = nextForResult();
		File picked = new File("target/picked.jpg");
		ImageIO.write(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		// This picker answers with a data Uri instead of writing the output file. The centre then
		// copies the picked file to the crop input, which the byte comparison checks.
		shadowOf(controller.get()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = nextForResult();
		assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(Paths.get(crop.intent.getData().getPath())));
		answerImage(crop);
		assertEquals(7, width(avatar()));
		waitFor(() -> InforSyn.getInstance().getUser().getPortrait().startsWith(serverUrl + "/avatars/"));
	}

	@Test
	public void cameraAvatarWithServerDownPutsThePreviousOneBack() throws Exception {
		// Below R the framework has the media store scan a camera's file output; the host has no media store.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
		signedIn();
		// Row 1 starts the camera, and answering it leads to a crop request.
		tap(tap(sheet(), 0), 1);
		answerImage(nextForResult());
		IntentForResult crop = nextForResult();
		server.destroy();
		server.waitFor();
		// The server is down before the crop answer. The cropped image shows at once on both
		// avatars, then the failed upload brings the failure toast and the default icon back.
		answerImage(crop);
		assertEquals(7, width(avatar()));
		assertEquals(7, width(homeAvatar()));
		waitFor(() -> "头像修改失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.user_head_icon_def, resId(avatar()));
		assertEquals(R.drawable.user_head_icon_def, resId(homeAvatar()));
	}

	@Test
	public void cameraAvatarWithNoCropAppSaysSo() throws Exception {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 30;
		signedIn();
		tap(tap(sheet(), 0), 1);
		// With activity checking on, starting an intent that no activity resolves fails, so the
		// crop after the camera cannot start and the centre shows the failure toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		answerImage(nextForResult());
		assertEquals("头像修改失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signOutResetsTheCentreAndStopsSharing() throws Exception {
		signedIn();
		waitFor(() -> texts().contains("金币120"));
		// Row 2 of the account sheet signs out.
		tap(sheet(), 2);
		waitFor(() -> texts().containsAll(Arrays.asList("匿名用户", "金币0")) && !badged(avatar()));
		assertEquals(R.drawable.user_head_icon_logout, resId(avatar()));
		assertEquals(ResetSharingService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		// The next user, without VIP, gets no badge from the one before (past the 30 s between updates).
		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		avatar().performClick();
		signIn("reader02");
		waitFor(() -> texts().contains("夜读人"));
		// Runs 3 s of looper clock while real time also passes, so the background membership reply
		// and the badge timer both get a chance to act before the check.
		for (int i = 0; i < 30; i++) { // the membership answer and the badge timer
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
		assertFalse(badged(avatar()));
	}
}
