/*
 * Fetches the store home's data and hands it to a listener as message types: 437 for the style
 * list, 553 for barrages and 431 for categories. Styles go through StoreApi. Barrages and
 * categories are GET requests whose JSON array body is read field by field. A failed request or a
 * body that is not a JSON array is reported with null data.
 */
package com.fenneLin.bookstore;

import com.fenneLin.entity.Barrage;
import com.fenneLin.listener.OnNewDataListener;
import com.fenneLin.net.Http;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The book store home's server data: its style strip (437), barrages (553) and categories (431).
 */
public class BookStoreManager {

	private static final BookStoreManager instance = new BookStoreManager();

	public static BookStoreManager getInstance() {
		return instance;
	}

	public void requestStoreStyle(int id, final OnNewDataListener l) {
		StoreApi.getInstance().requestStyles(id, new OnNewDataListener() {
			@Override
			public boolean OnNewDataArrived(int msgType, int result, Object styles, Object... extra) {
				// Passes StoreApi's 557 answer on as 437 with subType always 0, so a failure shows
				// up only as null data.
				return l.OnNewDataArrived(437, 0, result == 0 ? styles : null);
			}
		});
	}

	public void requestBarrages(final OnNewDataListener l) {
		Http.get("/barrages", new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				List<Barrage> barrages = null;
				// A non-200 code and a body that is not an array both give null barrages, and
				// subType stays 0 in both cases.
				JSONArray array = code == 200 ? parse(body) : null;
				if (array != null) {
					barrages = new ArrayList<Barrage>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.optJSONObject(i);
						Barrage barrage = new Barrage();
						barrage.headimg = o.optString("headimg");
						barrage.phone = o.optString("phone");
						barrage.timeDesc = o.optString("timeDesc");
						barrage.amount = o.optInt("amount");
						barrages.add(barrage);
					}
				}
				l.OnNewDataArrived(553, 0, barrages);
			}
		});
	}

	public void requestCategories(boolean force, final OnNewDataListener l) {
		Http.get("/categories", new Http.Callback() {
			@Override
			public void onResult(int code, String body) {
				JSONArray array = code == 200 ? parse(body) : null;
				if (array == null) {
					// Failure is reported as subType -1 with no data.
					l.OnNewDataArrived(431, -1, null);
					return;
				}
				List<BookMeta.Category> categories = new ArrayList<BookMeta.Category>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject o = array.optJSONObject(i);
					BookMeta.Category category = new BookMeta.Category();
					category.id = o.optInt("id");
					category.name = o.optString("name");
					categories.add(category);
				}
				// The list travels in the first extra argument, not in userObj, which stays null.
				l.OnNewDataArrived(431, 0, null, categories);
			}
		});
	}

	private static JSONArray parse(String body) {
		try {
			// Any parse error becomes null, which the callers treat like a failed request.
			return new JSONArray(body);
		} catch (Exception e) {
			return null;
		}
	}
}
