package com.fenneLin.syn;

import com.fenneLin.activityComm.PersonalCenterFragment;
import com.fenneLin.entity.User;
import com.fenneLin.net.Http;
import com.fenneLin.transfer.TransferManager;
import com.fenneLin.transfer.TransferTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Brings the signed-in user's profile from the server and uploads a new avatar.
 */
public class InforSynHelper implements TransferManager.TransferListener {

	private static InforSynHelper instance;

	public static synchronized InforSynHelper getInstance() {
		if (instance == null) {
			instance = new InforSynHelper();
			TransferManager.getInstance().addListener(instance);
		}
		return instance;
	}

	public void updateUserAvatar() {
		final String account = InforSyn.getInstance().getUser().getAccount();
		Http.get("/user?account=" + Http.enc(account), new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				User user = InforSyn.getInstance().getUser();
				if (code != 200 || !account.equals(user.getAccount())) {
					return;
				}
				try {
					JSONObject o = new JSONObject(body);
					String nickname = o.optString("nickname", "");
					String portrait = o.optString("portrait", "");
					if (nickname.length() > 0) {
						user.setNickName(nickname);
					}
					if (portrait.length() > 0) {
						user.setPortrait(portrait);
					}
					InforSyn.getInstance().setUser(user);
				} catch (JSONException e) {
					return;
				}
				if (PersonalCenterFragment.getInstance() != null) {
					PersonalCenterFragment.getInstance().refreshProfile();
				}
			}
		});
	}

	public void uploadUserAvatar(String path) {
		TransferManager.getInstance().upload(new TransferTask(path, InforSyn.getInstance().getUser().getAccount()));
	}

	@Override
	public void onComplete(TransferTask task) {
		boolean success = false;
		try {
			String portrait = new JSONObject(task.getResult()).getString("portrait");
			User user = InforSyn.getInstance().getUser();
			if (task.getAccount().equals(user.getAccount())) {
				user.setPortrait(portrait);
				InforSyn.getInstance().setUser(user);
			}
			success = true;
		} catch (JSONException e) {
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

	@Override
	public void onUploadUpdate(TransferTask task) {
	}

	@Override
	public void onDownloadUpdate(TransferTask task) {
	}
}
