/*
 * Runs as a single GET of /settings; a non-200 answer or a body that is not an object changes
 * nothing.
 */
package com.fenneLin.user;

import com.fenneLin.config.Config;
import com.fenneLin.net.Http;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Fetches the app's online settings from the server and stores each in Config.
 */
public class InfoLoader {

	private static final InfoLoader instance = new InfoLoader();

	public static InfoLoader getInstance() {
		return instance;
	}

	public void load() {
		Http.get("/settings", new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				JSONObject settings = code == 200 ? Http.json(body) : null;
				if (settings == null) {
					return;
				}
				// Each top-level key is stored under its own name and overwrites any existing
				// value, including server_url, which Http reads for its base address.
				for (Iterator<String> keys = settings.keys(); keys.hasNext();) {
					String key = keys.next();
					Object value = settings.opt(key);
					// org.json parses whole numbers as Integer or Long and fractions as Double.
					// Doubles, nested objects, arrays and JSON null are skipped.
					if (value instanceof Boolean) {
						Config.PutBoolean(key, (Boolean) value);
					} else if (value instanceof Integer) {
						Config.PutInt(key, (Integer) value);
					} else if (value instanceof Long) {
						Config.PutLong(key, (Long) value);
					} else if (value instanceof String) {
						Config.PutString(key, (String) value);
					}
				}
			}
		});
	}
}
