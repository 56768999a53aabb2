/*
 * Shows the signed-in user's coin balance. onCreate builds a single text view and calls refresh,
 * which asks UserApi for the account data with this page as listener. OnNewDataArrived then writes
 * the answer into the view. The static instance lets other code reach the live page, and only this
 * same page's onDestroy clears it.
 */
package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.fenneLin.bookstore.UserApi;
import com.fenneLin.net.DataListener;

/**
 * Shows the signed-in user's coin balance.
 */
public class AccountPage extends Activity implements DataListener {

	private static AccountPage instance;

	private TextView coinView;

	public static AccountPage getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		coinView = new TextView(this);
		coinView.setTextSize(20);
		coinView.setPadding(40, 40, 40, 40);
		coinView.setText("金币0");
		setContentView(coinView);
		refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reference only if no newer AccountPage has replaced it since, because each
		// onCreate overwrites instance.
		if (instance == this) {
			instance = null;
		}
	}

	public void refresh() {
		UserApi.getInstance().requestAccountData(this);
	}

	@Override
	public boolean OnNewDataArrived(int msgType, int subType, Object userObj, Object... extra) {
		if (msgType == 100122) {
			// A subType other than 0, from a failed or refused request, shows 0 coins instead of
			// the server's message.
			coinView.setText("金币" + (subType == 0 ? userObj : 0));
		}
		return true;
	}
}
