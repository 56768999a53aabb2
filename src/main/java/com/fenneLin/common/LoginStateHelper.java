/*
 * Refreshes the book-store home screen's style and user avatar after a sign-in change, but only
 * when that screen's instance exists.
 */
package com.fenneLin.common;

import com.fenneLin.activityComm.BookStoreHomeFragment;

public class LoginStateHelper {

	public static void onLoginChanged() {
		BookStoreHomeFragment home = BookStoreHomeFragment.getInstance();
		if (home != null) {
			home.loadBookStoreStyle();
			home.loadUserAvatar();
		}
	}
}
