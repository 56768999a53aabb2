package com.fenneLin.activityComm;

import static org.junit.Assert.fail;

import com.fenneLin.config.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Starts the server stand-in from stubs/ for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Process server;
	protected String serverUrl;
	protected ActivityController<MainSlidingActivity> controller;

	/** The data file the server answers from; a test class may give its own. */
	protected String dataFile() {
		return "stubs/data.json";
	}

	@Before
	public void startServer() throws Exception {
		server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0", "--data", dataFile()).start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		serverUrl = "http://127.0.0.1:" + line.substring("listening on ".length());
		Config.PutString("server_url", serverUrl);
	}

	@After
	public void stopServer() {
		server.destroy();
	}

	protected MainSlidingActivity start() {
		controller = Robolectric.buildActivity(MainSlidingActivity.class).setup();
		return controller.get();
	}

	/** Runs the main looper, 100 ms of its clock a step, until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("condition not reached");
	}
}
