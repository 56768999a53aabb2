/*
 * Base class for the app's pages. It remembers the host activity in onAttach and treats rootView,
 * which subclasses set in onCreateView, as the sign that the view exists. applyTheme and
 * loadUserAvatar forward to applySkin and updateAvatar, which do nothing here. onKeyDown returns
 * false, so key events reach the activity unless a subclass consumes them.
 */
package com.fenneLin.activityManager;

import android.app.Activity;
import android.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

public class BaseFragment extends Fragment {
	protected View rootView;
	protected Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	public void applyTheme(boolean userChanged) {
		applySkin(userChanged);
	}

	public void applySkin(boolean nightmode) {
	}

	public void loadUserAvatar() {
		updateAvatar();
	}

	public void updateAvatar() {
	}

	public boolean isViewCreated() {
		return rootView != null;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
