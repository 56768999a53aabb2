/*
 * Sends requests about the signed-in user, identified by the account held in InforSyn, and turns
 * the JSON answers into listener messages. Nickname and coin answers go through answer: the value
 * under its key with subType 0, or the server's "message" with Integer.MAX_VALUE when the code is
 * not 200 or the key is absent, or -1 with null when no JSON came back. syncLogin instead passes
 * the whole profile to InforSynHelper and answers with the updated user.
 */
package com.fenneLin.bookstore;

import com.fenneLin.listener.OnNewDataListener;
import com.fenneLin.net.Http;
import com.fenneLin.syn.InforSyn;
import com.fenneLin.syn.InforSynHelper;

import org.json.JSONObject;

/**
 * The signed-in user's server data: nickname (100117), coins (100122), sign-in sync (100120).
 * A refused request answers Integer.MAX_VALUE with the server's message, a failed one -1.
 */
public class UserApi {

	private static final UserApi instance = new UserApi();

	public static UserApi getInstance() {
		return instance;
	}

	private static String account() {
		// The account is URL-encoded for the query string on every request.
		return Http.enc(InforSyn.getInstance().getUser().getAccount());
	}

	public void changeNickname(OnNewDataListener l, String name) {
		Http.post("/nickname?account=" + account() + "&name=" + Http.enc(name), null, answer(100117, "nickname", l));
	}

	public void requestAccountData(OnNewDataListener l) {
		requestUser(answer(100122, "coins", l));
	}

	/** The signed-in user's record on the server: profile, coins, membership and task status. */
	public static void requestUser(Http.Callback cb) {
		Http.get("/user?account=" + account(), cb);
	}

	public void syncLogin(final OnNewDataListener l) {
		Http.post("/login?account=" + account(), null, new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				JSONObject o = code == 200 ? Http.json(body) : null;
				if (o == null) {
					l.OnNewDataArrived(100120, -1, null);
					return;
				}
				// The profile is stored before answering, so the user handed to the listener
				// already holds it.
				InforSynHelper.getInstance().takeProfile(o);
				l.OnNewDataArrived(100120, 0, InforSyn.getInstance().getUser());
			}
		});
	}

	private static Http.Callback answer(final int msgType, final String key, final OnNewDataListener l) {
		return new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				// A code of -1 is treated as no answer. Any other code, error codes included, is
				// parsed so that a refusal's message can be passed on.
				JSONObject o = code == -1 ? null : Http.json(body);
				if (o == null) {
					l.OnNewDataArrived(msgType, -1, null);
				} else if (code == 200 && o.has(key)) {
					l.OnNewDataArrived(msgType, 0, o.opt(key));
				} else {
					// Reached for a JSON body that has a non-200 code or lacks the key. A missing
					// message gives an empty string.
					l.OnNewDataArrived(msgType, Integer.MAX_VALUE, o.optString("message"));
				}
			}
		};
	}
}
