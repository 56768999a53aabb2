/*
 * Keeps the signed-in account name in Config under "baidu_user_name", where an empty name means
 * signed out. Both login overloads open CommonLogin for a result with the given request code, and
 * CommonLogin stores the typed name through setBaiduUserName. logout clears the name, replaces the
 * synced user with an empty User and tells the personal centre, if it exists.
 */
package com.fenneLin.baidupcs;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.fenneLin.activityComm.CommonLogin;
import com.fenneLin.activityComm.PersonalCenterFragment;
import com.fenneLin.config.Config;
import com.fenneLin.entity.User;
import com.fenneLin.syn.InforSyn;

/**
 * The account signed in through CommonLogin, the stand-in for the sign-in service.
 */
public class FileSynHelper {

	private static final String KEY_USER_NAME = "baidu_user_name";
	private static final FileSynHelper instance = new FileSynHelper();

	public static FileSynHelper getInstance() {
		return instance;
	}

	public void login(Fragment fragment, String type, int requestCode) {
		fragment.startActivityForResult(new Intent(fragment.getActivity(), CommonLogin.class), requestCode);
	}

	public void login(Activity activity, String type, int requestCode) {
		activity.startActivityForResult(new Intent(activity, CommonLogin.class), requestCode);
	}

	public boolean isLogin(Context context) {
		// True once a non-empty name has been stored, and false again after logout.
		return getBaiduUserName().length() > 0;
	}

	public String getBaiduUserName() {
		return Config.GetString(KEY_USER_NAME, "");
	}

	public void setBaiduUserName(String name) {
		Config.PutString(KEY_USER_NAME, name);
	}

	public void logout(boolean arg0, boolean arg1) {
		setBaiduUserName("");
		InforSyn.getInstance().setUser(new User());
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onLogout();
		}
	}
}
