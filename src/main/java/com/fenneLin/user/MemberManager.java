/*
 * Caches membership taken from the user record. update with force false returns the cached level
 * when the last good answer is under 30 seconds old. Otherwise it fetches and stores the level and
 * expiry, refreshes the personal centre badge, and then calls the listener.
 */
package com.fenneLin.user;

import com.fenneLin.activityComm.PersonalCenterFragment;
import com.fenneLin.bookstore.UserApi;
import com.fenneLin.listener.OnNewDataListener;
import com.fenneLin.net.Http;

import org.json.JSONObject;

/**
 * The signed-in user's membership (VIP level and expiry) as the server knows it.
 * Answers its listener with (0, 0 or -1 on failure, Integer VIP level).
 */
public class MemberManager {

	/**
	 * 30 seconds in milliseconds.
	 */
	private static final long MIN_INTERVAL = 30 * 1000;
	private static final MemberManager instance = new MemberManager();

	private int vipLevel;
	private long vipExpiry;
	/**
	 * Updated only on a good answer, so after a failure the next call fetches again.
	 */
	private long lastAnswerTime;

	public static MemberManager getInstance() {
		return instance;
	}

	public void refresh() {
		update(true, null);
	}

	public void update(boolean force, final OnNewDataListener l) {
		// Example: last answer at 100000 and a call at 120000 gives 20000 < 30000, so the cached
		// level is returned. The starting value 0 makes the first unforced call fetch.
		if (!force && System.currentTimeMillis() - lastAnswerTime < MIN_INTERVAL) {
			if (l != null) {
				l.OnNewDataArrived(0, 0, vipLevel);
			}
			return;
		}
		UserApi.requestUser(new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				int result = -1;
				JSONObject o = code == 200 ? Http.json(body) : null;
				if (o != null) {
					// optInt and optLong give 0 for a missing field.
					vipLevel = o.optInt("vipLevel");
					vipExpiry = o.optLong("vipExpiry");
					lastAnswerTime = System.currentTimeMillis();
					result = 0;
				}
				if (PersonalCenterFragment.getInstance() != null) {
					PersonalCenterFragment.getInstance().refreshUserBadge();
				}
				if (l != null) {
					// On failure the listener gets subtype -1 with the previous level.
					l.OnNewDataArrived(0, result, vipLevel);
				}
			}
		});
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public boolean isExpired() {
		// An expiry of 0, the starting value and the default for a missing field, counts as
		// expired.
		return vipExpiry <= System.currentTimeMillis();
	}
}
