/*
 * Keeps the stored user's profile in step with the server. updateUserAvatar fetches the user
 * record and merges it through takeProfile. uploadUserAvatar hands a file to TransferManager,
 * whose completion callbacks come back here because getInstance registers the single instance as a
 * listener on first use. Both paths write through InforSyn and then tell the personal centre
 * screen, if it exists, to refresh.
 */
package com.fenneLin.syn;

import com.fenneLin.activityComm.PersonalCenterFragment;
import com.fenneLin.bookstore.UserApi;
import com.fenneLin.entity.User;
import com.fenneLin.net.Http;
import com.fenneLin.transfer.TransferManager;
import com.fenneLin.transfer.TransferTask;

import org.json.JSONObject;

/**
 * Brings the signed-in user's profile from the server and uploads a new avatar.
 */
public class InforSynHelper implements TransferManager.TransferListener {

	private static InforSynHelper instance;

	/**
	 * Synchronized so that two threads cannot create and register two listeners.
	 */
	public static synchronized InforSynHelper getInstance() {
		if (instance == null) {
			instance = new InforSynHelper();
			TransferManager.getInstance().addListener(instance);
		}
		return instance;
	}

	public void updateUserAvatar() {
		// Captured before the request, to compare against the account signed in when the answer
		// comes.
		final String account = InforSyn.getInstance().getUser().getAccount();
		UserApi.requestUser(new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				JSONObject o = code == 200 ? Http.json(body) : null;
				// Drops the answer if the signed-in account changed while the request was out, so
				// one user's profile is never written into another's record.
				if (o != null && account.equals(InforSyn.getInstance().getUser().getAccount())) {
					takeProfile(o);
				}
			}
		});
	}

	/**
	 * Takes the server's nickname and portrait, where not empty, into the signed-in user, then
	 * shows them in the personal centre.
	 */
	public void takeProfile(JSONObject o) {
		User user = InforSyn.getInstance().getUser();
		// optString gives an empty string for a missing key, so absent or empty fields keep the
		// stored values.
		if (o.optString("nickname").length() > 0) {
			user.setNickName(o.optString("nickname"));
		}
		if (o.optString("portrait").length() > 0) {
			user.setPortrait(o.optString("portrait"));
		}
		InforSyn.getInstance().setUser(user);
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().refreshProfile();
		}
	}

	public void uploadUserAvatar(String path) {
		// The task carries the account at upload time, so onComplete can check that it still
		// matches.
		TransferManager.getInstance().upload(new TransferTask(path, InforSyn.getInstance().getUser().getAccount()));
	}

	@Override
	public void onComplete(TransferTask task) {
		// A null or unparseable reply yields an empty portrait, which counts as failure.
		JSONObject o = Http.json(task.getResult());
		String portrait = o == null ? "" : o.optString("portrait");
		boolean success = portrait.length() > 0;
		User user = InforSyn.getInstance().getUser();
		// The stored portrait changes only for the account that started the upload; the screen is
		// told the result either way.
		if (success && task.getAccount().equals(user.getAccount())) {
			user.setPortrait(portrait);
			InforSyn.getInstance().setUser(user);
		}
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onAvatarUploadResult(success);
		}
	}

	@Override
	public void onFail(TransferTask task) {
		if (PersonalCenterFragment.getInstance() != null) {
			PersonalCenterFragment.getInstance().onAvatarUploadResult(false);
		}
	}

	/**
	 * Progress events need no handling here.
	 */
	@Override
	public void onUploadUpdate(TransferTask task) {
	}

	@Override
	public void onDownloadUpdate(TransferTask task) {
	}
}
