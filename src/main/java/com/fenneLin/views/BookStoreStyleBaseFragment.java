package com.fenneLin.views;

import android.app.Activity;
import android.content.Intent;

import com.fenneLin.activityComm.SurveyWebView;
import com.fenneLin.bookstore.BookMeta;

/**
 * Opens a store style: its page address in the web view.
 */
public class BookStoreStyleBaseFragment {

	public static void open(Activity activity, BookMeta.MBookStoreStyle style, int position) {
		Intent intent = new Intent(activity, SurveyWebView.class);
		intent.putExtra("url", style.url);
		activity.startActivity(intent);
	}
}
