/*
 * Sends GET and POST requests to a base URL read from Config, each on its own new thread. It reads
 * the whole reply as UTF-8 text and posts the status and text to the main looper for the callback.
 * Any exception while connecting or reading turns into code -1 with a null body. enc and json help
 * callers build query strings and parse replies.
 */
package com.fenneLin.net;

import android.os.Handler;
import android.os.Looper;

import com.fenneLin.config.Config;
import com.fenneLin.config.ConstantValues;
import com.fenneLin.io.StreamUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Requests to the app's server, run off the main thread; answers are handed back on the main thread.
 */
public class Http {

	public interface Callback {
		/** code is the HTTP status, or -1 when no answer came; body is null then. */
		void onResult(int code, String body);
	}

	/**
	 * Bound to the main looper, so every callback runs on the UI thread whatever thread made the
	 * request.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static String baseUrl() {
		// A stored server_url setting overrides the built-in default. It is read anew for each
		// request.
		return Config.GetString("server_url", ConstantValues.KBaseUrl);
	}

	public static String enc(String s) {
		try {
			// Null becomes an empty string; form encoding turns "a b&c" into "a+b%26c".
			return URLEncoder.encode(s == null ? "" : s, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** The body as a JSON object, or null when it is none. */
	public static JSONObject json(String body) {
		try {
			// Any parse failure, including text that is not a JSON object, gives null.
			return new JSONObject(body);
		} catch (Exception e) {
			return null;
		}
	}

	public static void get(String pathAndQuery, Callback cb) {
		request("GET", pathAndQuery, null, cb);
	}

	public static void post(String pathAndQuery, byte[] body, Callback cb) {
		// A null body becomes an empty array, so the request still opens the output stream and
		// sends a POST body.
		request("POST", pathAndQuery, body == null ? new byte[0] : body, cb);
	}

	private static void request(final String method, final String pathAndQuery, final byte[] body, final Callback cb) {
		// Plain concatenation, so pathAndQuery must start with "/" and carry values the caller has
		// already encoded, for example with enc.
		final String url = baseUrl() + pathAndQuery;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = -1;
				String text = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// Connecting and reading each give up after 10 seconds, which ends in code -1.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setRequestMethod(method);
					// Only POST passes a body; GET skips output.
					if (body != null) {
						conn.setDoOutput(true);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					int status = conn.getResponseCode();
					// Statuses of 400 and above are read from the error stream, which may be null,
					// so error bodies still reach the callback.
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream buf = new ByteArrayOutputStream();
					if (in != null) {
						StreamUtils.copy(in, buf);
					}
					conn.disconnect();
					// Decoded as UTF-8 whatever charset the reply declares.
					text = buf.toString("UTF-8");
					// Set last, so a failure anywhere above leaves code at -1 and text at null.
					code = status;
				} catch (Exception e) {
				}
				final int fCode = code;
				final String fText = text;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						cb.onResult(fCode, fText);
					}
				});
			}
		}).start();
	}
}
