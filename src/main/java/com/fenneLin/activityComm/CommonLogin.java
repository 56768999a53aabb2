package com.fenneLin.activityComm;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.fenneLin.baidupcs.FileSynHelper;
import com.fenneLin.entity.User;
import com.fenneLin.syn.InforSyn;
import com.person.reader.R;

/**
 * Stands in for the sign-in service, which is not rebuilt: the account name typed here is
 * taken as signed in, with no password. Nickname and portrait come later from the server sync.
 */
public class CommonLogin extends Activity implements View.OnClickListener {

	public static String refreshPending;

	private EditText accountView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_login);
		accountView = (EditText) findViewById(R.id.account_et);
		findViewById(R.id.login_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String account = accountView.getText().toString().trim();
		if (account.length() == 0) {
			Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			return;
		}
		FileSynHelper.getInstance().setBaiduUserName(account);
		User user = new User();
		user.setAccount(account);
		InforSyn.getInstance().setUser(user);
		refreshPending = "true";
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onLoginResult(true, false);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onBackPressed() {
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onLoginResult(false, true);
		}
		setResult(RESULT_CANCELED);
		finish();
	}
}
