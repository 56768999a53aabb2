/*
 * Fills the screen with a BookStoreFragment and loads the store list whose numeric id comes as a
 * string in the "id" extra; Integer.parseInt throws when the extra is missing or is not a number.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;

import com.fenneLin.views.BookStoreFragment;

/**
 * The store style list of the "id" extra.
 */
public class Activity_Subject extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BookStoreFragment storeView = new BookStoreFragment(this);
		setContentView(storeView);
		storeView.loadData(Integer.parseInt(getIntent().getStringExtra("id")));
	}
}
