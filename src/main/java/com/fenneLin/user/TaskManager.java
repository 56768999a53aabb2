/*
 * Fetches the user record and stores its taskStatus, with the time it was stored, in Config; a
 * failed or unparseable answer leaves both untouched.
 */
package com.fenneLin.user;

import android.content.Context;

import com.fenneLin.bookstore.UserApi;
import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.net.Http;

import org.json.JSONObject;

/**
 * Fetches the signed-in user's task status from the server into Config.
 */
public class TaskManager {

	private static final TaskManager instance = new TaskManager();

	public static TaskManager getInstance() {
		return instance;
	}

	public void reload(Context context) {
		UserApi.requestUser(new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				JSONObject user = code == 200 ? Http.json(body) : null;
				if (user == null) {
					return;
				}
				// A missing taskStatus is stored as 0.
				Config.PutInt(ConstantValues.KTASK_STATUS, user.optInt("taskStatus"));
				// Local time of storing, not a time sent by the server.
				Config.PutLong(ConstantValues.KTASK_STATUS_TIME, System.currentTimeMillis());
			}
		});
	}
}
