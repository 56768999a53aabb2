/*
 * Stores the signed-in user as one JSON string in Config under the user-token key. getUser builds
 * a fresh User each time, so changes to a returned User last only once passed to setUser.
 */
package com.fenneLin.syn;

import android.content.Context;

import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user, kept in Config as JSON; an empty account means signed out.
 */
public class InforSyn {

	private static final InforSyn instance = new InforSyn();

	public static InforSyn getInstance() {
		return instance;
	}

	public boolean isLogin(Context context) {
		// Signed in means the stored account is not empty.
		return getUser().getAccount().length() > 0;
	}

	public User getUser() {
		User user = new User();
		try {
			// A missing preference parses as an empty object; unparseable text leaves the User
			// with empty fields.
			JSONObject o = new JSONObject(Config.GetString(ConstantValues.KPrefKey_Usertoken, "{}"));
			user.setAccount(o.optString("account", ""));
			user.setNickName(o.optString("nickname", ""));
			user.setPortrait(o.optString("portrait", ""));
		} catch (JSONException e) {
		}
		return user;
	}

	public void setUser(User user) {
		JSONObject o = new JSONObject();
		try {
			o.put("account", user.getAccount());
			o.put("nickname", user.getNickName());
			o.put("portrait", user.getPortrait());
		} catch (JSONException e) {
		}
		// The whole stored record is replaced on each call.
		Config.PutString(ConstantValues.KPrefKey_Usertoken, o.toString());
	}
}
