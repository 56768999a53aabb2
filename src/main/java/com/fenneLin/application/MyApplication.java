/*
 * Sets up process-wide state when the app starts: it chooses Constants.rootPath, loads the saved
 * night mode into Config.ReaderSec and registers AppActivityManager for activity lifecycle
 * callbacks. switchNightMode flips night mode and re-themes the three main pages. The static
 * instance gives the application context to classes that have none, such as AppActivityManager.
 */
package com.fenneLin.application;

import android.app.Application;
import android.os.Environment;

import com.fenneLin.activityComm.BookShelfFragment;
import com.fenneLin.activityComm.BookStoreHomeFragment;
import com.fenneLin.activityComm.PersonalCenterFragment;
import com.fenneLin.activityManager.AppActivityManager;
import com.fenneLin.activityManager.BaseFragment;
import com.fenneLin.config.Config;
import com.fenneLin.util.Constants;

public class MyApplication extends Application {

	/**
	 * The app's download name, read by ConstantValues.KShareDownloadUrl.
	 */
	public static String downloadName = "reader.apk";

	private static MyApplication instance;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Uses external storage when it is mounted and otherwise the app's private files folder,
		// so rootPath is always set before any page reads the download folder under it.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& Environment.getExternalStorageDirectory() != null) {
			Constants.rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			Constants.rootPath = getFilesDir().getAbsolutePath();
		}
		// Read from "rd_nightmode", the same key that switchNightMode writes.
		Config.ReaderSec.iNightmode = Config.GetBoolean("rd_nightmode", false);
		registerActivityLifecycleCallbacks(AppActivityManager.getInstance());
	}

	/**
	 * Flips night mode, saves it and re-themes every page whose view exists.
	 */
	public void switchNightMode(boolean userChanged) {
		Config.ReaderSec.iNightmode = !Config.ReaderSec.iNightmode;
		Config.PutBoolean("rd_nightmode", Config.ReaderSec.iNightmode);
		// A page's getInstance is null while that page does not exist; null pages and pages
		// without a view are skipped.
		BaseFragment[] pages = { BookStoreHomeFragment.getInstance(), PersonalCenterFragment.getInstance(),
				BookShelfFragment.getInstance() };
		for (BaseFragment page : pages) {
			if (page != null && page.isViewCreated()) {
				page.applyTheme(userChanged);
			}
		}
	}
}
