/*
 * Runs a Handler loop inside a started service. Each check zeroes the share count KSHARE_TIME and
 * stores the current time once at least a day has passed since KEY_SHARE_REFRESH_TIME, then
 * reposts itself an hour later. start and stop only start or stop the service. The loop runs on
 * the thread that created the service.
 */
package com.fenneLin.activityComm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;

/**
 * While running, resets the share count once a day has passed since the last reset.
 */
public class ResetSharingService extends Service {

	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static final long CHECK_INTERVAL = 60 * 60 * 1000L;

	private final Handler handler = new Handler();
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			long now = System.currentTimeMillis();
			// With no stored time the default 0 makes the gap huge, so the first check resets at
			// once.
			if (now - Config.GetLong(ConstantValues.KEY_SHARE_REFRESH_TIME, 0) >= DAY) {
				Config.PutInt(ConstantValues.KSHARE_TIME, 0);
				Config.PutLong(ConstantValues.KEY_SHARE_REFRESH_TIME, now);
			}
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	public static void start(Context context) {
		context.startService(new Intent(context, ResetSharingService.class));
	}

	public static void stop(Context context) {
		context.stopService(new Intent(context, ResetSharingService.class));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing the pending check first keeps repeated start commands from running two loops.
		handler.removeCallbacks(check);
		check.run();
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Stops the loop; otherwise the posted check would keep running after the service is gone.
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
