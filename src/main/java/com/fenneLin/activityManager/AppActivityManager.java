/*
 * Tracks the most recently created or resumed activity through the lifecycle callbacks that
 * MyApplication registers, and starts activities from it. When no activity is tracked, it starts
 * them from the application context with FLAG_ACTIVITY_NEW_TASK, which a non-activity context
 * needs. current is cleared only when the tracked activity itself is destroyed.
 */
package com.fenneLin.activityManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenneLin.application.MyApplication;

/**
 * Keeps the activity in front and starts activities from it.
 */
public class AppActivityManager implements Application.ActivityLifecycleCallbacks {

	private static final AppActivityManager instance = new AppActivityManager();
	private Activity current;

	public static AppActivityManager getInstance() {
		return instance;
	}

	public void launch(Class<?> cls) {
		// With no current activity, the intent is built on the application context.
		Context context = current != null ? current : MyApplication.getInstance();
		startActivity(new Intent(context, cls));
	}

	public void startActivity(Intent intent) {
		if (current != null) {
			current.startActivity(intent);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		current = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		current = activity;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// Destroying any other activity leaves current alone.
		if (current == activity) {
			current = null;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
